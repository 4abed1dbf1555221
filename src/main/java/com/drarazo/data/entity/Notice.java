package com.drarazo.data.entity;

/**
 * The notice the API sends at /notice/v1, parsed by Gson. A NULL type means there is nothing to
 * show; cmd is the message NoticeDialog acts on, extra the code it passes on, action the button
 * text.
 */
public class Notice {

  public enum Type {
    NULL, DIALOG
  }

  private Type type;
  private String cmd;
  private String extra;
  private String title;
  private String content;
  private String action;

  /**
   * A notice without a type, or with one this app does not know, counts as NULL.
   */
  public Type getType() {
    // Gson leaves the field null when the key is missing or its value names no constant. Callers
    // can switch on the type without a null check.
    return type == null ? Type.NULL : type;
  }

  public String getCmd() {
    return cmd;
  }

  public String getExtra() {
    return extra;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public String getAction() {
    return action;
  }
}
