/*
 * Two playback states for a video: playing or paused.
 */
package com.drarazo;

public enum VideoStatus {
	PLAYING,PAUSE;
}
