package com.drarazo.data.entity;

/**
 * One action's resource names: its cover image, its detail background and its spoken name.
 */
public class Moves {
    private int id;
    private String cover;
    private String detail;
    private String voice;

    /**
     * The names are stored as given and never checked, so a null stays null for the getters.
     */
    public Moves(int id, String cover, String detail, String voice) {
        this.id = id;
        this.cover = cover;
        this.detail = detail;
        this.voice = voice;
    }

    public int getId() {
        return id;
    }

    public String getCover() {
        return cover;
    }

    public String getDetail() {
        return detail;
    }

    public String getVoice() {
        return voice;
    }
}
