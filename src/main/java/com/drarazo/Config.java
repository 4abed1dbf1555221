/*
 * Holds the base URL for the network API.
 */
package com.drarazo;

public class Config {
	public final static String BASE_URL = "http://api.trainer.example";
}
