/*
 * Carries the status and buffered body of one HConnection call. A status of 400 or more becomes
 * errorCode, while lower codes leave it at -1, so 404 counts as an error and 302 does not.
 */
package com.elvora.game.service;

import java.io.InputStream;

import org.json.JSONObject;

public class HResponse {

	private static final int NO_ERROR_MIN_CODE = 400;
	private static final int NO_ERROR = -1;
	public JSONObject dataJsonObject;
	public InputStream inputStream;
	public int responseCode;
	public int errorCode = NO_ERROR;
	
	protected void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
		if(responseCode >= NO_ERROR_MIN_CODE) {
			errorCode = responseCode;
		}
	}
	
	protected boolean haveError() {
		return errorCode != NO_ERROR;
	}
	
	public boolean haveArrayError() {
		return false;
	}
	
}
