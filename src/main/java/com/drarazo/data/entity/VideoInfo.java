package com.drarazo.data.entity;

/**
 * The API's answer to video/parse, parsed by Gson: the address of the move's video.
 */
public class VideoInfo {

  private String fileUrl;

  /**
   * This is null when the answer holds no fileUrl.
   */
  public String getFileUrl() {
    return fileUrl;
  }
}
