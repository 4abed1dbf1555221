package com.drarazo.Utils;

/**
 * One audio track found on the device: its title, file size in bytes, file path and length in
 * milliseconds, as MusicListActivity reads them from the media store.
 */
public class Music {
    private String name;
    private long size;
    /**
     * Despite its name, url holds the file path read from the media store.
     */
    private String url;
    /**
     * Milliseconds.
     */
    private long duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
