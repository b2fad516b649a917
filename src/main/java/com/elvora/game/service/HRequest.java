package com.elvora.game.service;

import com.elvora.game.Game;

public class HRequest{

	private static final String API = "api/";
	private String host = "http://"
			+ Game.host + "/" + API;
	public String ext;
	private String method;
	
	/**
	 * Connect timeout in milliseconds.
	 */
	public static final int TIME_OUT = 5000;
	
	public HRequest(String ext, String method) {
		this.ext = ext;
		this.method = method;
	}
	
	public String getURL(){
		return host + ext; 
	}
	
	public String getDomain(){
		return host;	
	}
	
	public String getMethod(){
		return method;
	}
}
