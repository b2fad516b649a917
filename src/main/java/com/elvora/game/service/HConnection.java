/*
 * Performs one HTTP request on a background thread and hands the buffered body back to the caller.
 * Callers queue form parameters with addConnectionParam and then call connect, which stores the
 * context and request and starts the worker. getResponse joins that worker, so it blocks until the
 * request ends. The worker adds identity headers from DogMain.appsPodGame, sends stored token and
 * uid cookies, writes the parameters as a form body, saves returned token or uid cookies through
 * PersistentConfig, and buffers the reply. Worker failures are not thrown to the caller; they show
 * up through getErrorMsg.
 */
package com.elvora.game.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.elvora.dog2c.DogMain;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HConnection
{
	public static final int RESPONSE_ERROR = -1;
	public static final int RESPONSE_TYPE_JSON = 0;
	public static final int RESPONSE_TYPE_PIC = 1;
	
	private HRequest request;
	private HResponse response;
	private HttpURLConnection connection;
	private Thread worker;
	/**
	 * Parallel lists: entry i of additionalParam pairs with entry i of additionalValue. Only
	 * addConnectionParam appends, and it adds to both, so their lengths stay equal.
	 */
	private List<String> additionalParam = new ArrayList<String>();
	private List<String> additionalValue = new ArrayList<String>();
	/**
	 * Compared case-insensitively against response header names in getCookie.
	 */
	private static final String KEY_COOKIE = "SET-COOKIE";
	private String errorMsg;
	
	private static final String COOKIE_STORE = "SET-COOKIE";	
	
	private Object context;
	private static final String KEY_MSG = "msg";
	private static final String KEY_UID = "uid";	
	private static final String KEY_MID = "mid";	
	private static final String KEY_CT = "ct";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_VERSION = "ver";
	/**
	 * Generated once when the class loads, so it differs from one app run to the next.
	 */
	public static final String BOUNDARY =  UUID.randomUUID().toString();
	
    byte[] buffer = null;

	/**
	 * Wraps the private preferences file that keeps the token and uid cookies and the current
	 * login id, password and mail. Getters return an empty string for a key never stored, and each
	 * setter commits synchronously. If the context is null or opening fails, settings stays null
	 * and any getter or setter then throws NullPointerException.
	 */
	public static class PersistentConfig
	{	
		private static final String PREFS_NAME = "prefs_file";
		private SharedPreferences settings;	
		
		public PersistentConfig(Context context)
		{
			if(context != null)
			{
				try
				{	
					settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);	
				}catch(Exception e){
					e.printStackTrace();
				}	
			}	
	
		}
		
		public String getToken()
		{
			return settings.getString(KEY_TOKEN, "");
		}
		
		public void setToken(String cookie)
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(KEY_TOKEN, cookie);		
			editor.commit();
		}
		
		public String getUid()
		{
			return settings.getString(KEY_UID, "");
		}
		
		public void setUid(String cookie)
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(KEY_UID, cookie);	
			editor.commit();
		}
		
		public void setCurrentLoginID(String loginid)
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginuid", loginid);	
			editor.commit();
		}
		
		public String getCurrentLoginID()
		{
			return settings.getString("loginuid", "");
		}
		
	
		public void setCurrentLoginps(String loginps)
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginps", loginps);	
			editor.commit();
		}
		
		public String getCurrentLoginps()
		{
			return settings.getString("loginps", "");
		}
		
		public void setCurrentLoginMail(String loginmail)
		{
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("loginmail", loginmail);	
			editor.commit();
		}
		
		public String getCurrentLoginMail()
		{
			return settings.getString("loginmail", "");
		}
	}	

	/**
	 * With encoding true the value is URL-encoded as UTF-8, so "a b&c" becomes "a+b%26c"; keys are
	 * never encoded. Add parameters before connect, because the worker reads both lists once it
	 * runs.
	 */
	public void addConnectionParam(String key, String value, boolean encoding){
		if(encoding)
			try
			{
				value = URLEncoder.encode(value,"UTF-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		additionalParam.add(key);
		additionalValue.add(value);
		
	}
	public void connect(Context con, HRequest req) throws Exception{		
		try {
			this.context = con;
			this.request = req;
			// Reads DogMain.appsPodGame, so that shared object must be set before connect; if it
			// is null, the resulting exception is wrapped and rethrown below.
			Log.i("auid","auid action" + DogMain.appsPodGame.getAuid());
			initConnection();
		
		} catch(Exception e) {
			// Any failure while starting is rethrown as a plain Exception, with the cause's text
			// appended.
			throw new Exception("something Exception in HConnection connect!" + e);
		}
	}
	
	/**
	 * Returns true only when an active network exists, is connected and reports CONNECTED. In
	 * every other case it shows a short toast and returns false; an exception is printed and also
	 * yields false.
	 */
	public boolean haveNet(final Activity context) {
		boolean res = false;
		try {
			ConnectivityManager conManager = (ConnectivityManager)context.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null == conManager) {
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			}
			else {
				NetworkInfo netInfo = conManager.getActiveNetworkInfo();
				if ((null != netInfo) && netInfo.isConnected()) {
					if (netInfo.getState() == NetworkInfo.State.CONNECTED)
						res = true;
					else {
						Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
						res = false;
					}
				}
				else {
					Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
					res = false;
				}
			}
		} catch (Exception e) {
			System.out.println("have net error!!");
		}
		return res;
	}
	
	private void initConnection() throws Exception	{
		// Each call replaces worker, connection and response, so one instance serves one request
		// at a time.
		worker = new Thread(){
			@Override
			public void run(){			
				try{
					String url = request.getURL();
					connection = (HttpURLConnection)(new URL(url).openConnection());
					// Identity headers are copied from the shared game object each time the worker
					// runs, so a later setter call affects only later requests.
					connection.addRequestProperty("Uid", DogMain.appsPodGame.getUid());
					connection.addRequestProperty("Auid", DogMain.appsPodGame.getAuid());
					connection.addRequestProperty("AppId", DogMain.appsPodGame.getAppId());
					connection.addRequestProperty("Mid", DogMain.appsPodGame.getMid());
					connection.addRequestProperty("Ct", DogMain.appsPodGame.getCt());
					connection.addRequestProperty("Model", DogMain.appsPodGame.getModel());
					connection.addRequestProperty("Ver", DogMain.appsPodGame.getVer());
					connection.addRequestProperty("Os", DogMain.appsPodGame.getOs());
					connection.addRequestProperty("Cs", DogMain.appsPodGame.getCs());
					connection.addRequestProperty("Lang", DogMain.appsPodGame.getLang());
					connection.addRequestProperty("Ctry", DogMain.appsPodGame.getCtry());
					
					connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
					connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
					// Only the connect timeout is set, 5000 ms; reading the body uses the
					// connection's default read timeout.
					connection.setConnectTimeout(HRequest.TIME_OUT);
					// Stored cookies must be attached here, because request headers can no longer
					// change once the output stream below opens the connection.
					if(context instanceof Context){
						checkCookie((Context)context);
					}else if(context instanceof Activity){
						checkCookie((Activity)context);
					}
					// Must precede getOutputStream. With setDoOutput on, HttpURLConnection sends a
					// body, and a GET request is switched to POST.
					connection.setRequestMethod(request.getMethod());
					
		
					
					if(additionalParam.size() > 0){
						connection.setDoOutput(true);
						String parameters = "";
						// Example: pairs ("content","a%2Cb") and ("x","1") give
						// "content=a%2Cb&x=1".
						for(int i = 0; i < additionalParam.size(); i++){
							if(i > 0)
								parameters += "&";									
							parameters += additionalParam.get(i) + "=" + additionalValue.get(i);
						}						
						OutputStream os = connection.getOutputStream();			
						DataOutputStream dos = new DataOutputStream( os );
						
						// writeBytes keeps only the low byte of each char, so non-ASCII values
						// survive only when they were URL-encoded by addConnectionParam.
						dos.writeBytes(parameters);
					
						dos.flush();
						dos.close();
					}
					
					// When a body was written the connection is already open, and this call then
					// does nothing.
					connection.connect();
					if(context instanceof Context)
						getCookie((Context)context);
					else if(context instanceof Activity)
						getCookie((Activity)context);
					response = new HResponse();
					try{
						// If reading the status fails, the response keeps responseCode 0 and
						// errorCode -1, so it counts as a success and the body read below decides
						// the outcome.
						response.setResponseCode(connection.getResponseCode());
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					// For a status of 400 or more, errorMsg becomes the code, for example "404".
					// The throw skips body reading, so the response is kept with a null
					// inputStream.
					if(response.haveError()){
						errorMsg = String.valueOf(response.errorCode);
						throw new Exception("Server response error!" + response.errorCode);
					}
					else{
						BufferedReader br = null;
						// The body is decompressed only when Content-Encoding is exactly "gzip";
						// any other encoding is read as plain text.
						if("gzip".equals(connection.getHeaderField("Content-Encoding"))){
							br = new BufferedReader(
									new InputStreamReader(new GZIPInputStream(connection.getInputStream())));
						}else{
							br = new BufferedReader(
									new InputStreamReader(connection.getInputStream()));
						}
						StringBuilder body = new StringBuilder();
						// A '\n' is appended after every line, so the buffered body always ends
						// with a newline and CRLF line endings become LF. Bytes are decoded with
						// the platform charset, then re-encoded as UTF-8.
						for(String line; (line = br.readLine()) != null;)
							body.append(line).append('\n');
						br.close();
						System.out.println("response:"+body);
						response.inputStream = new ByteArrayInputStream(body.toString().getBytes("UTF-8"));
					}
				} catch(Exception e) {
					// Keeps an HTTP error code already recorded above instead of replacing it with
					// the exception text.
					errorMsg = errorMsg != null ? errorMsg : String.valueOf(e);
					e.printStackTrace();
				}
			}
		};
		worker.start();

	}
	
	public HResponse getResponse(){
		return getResponse(RESPONSE_TYPE_JSON);
	}
	
	public HResponse getResponse(int type){
		try {
			// Must follow connect, because worker is null before that. If the join is interrupted
			// the method goes on anyway and may return a response that is not yet complete.
			worker.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Disconnecting only after the join ensures the worker has finished reading before the
		// connection is released.
		if(connection != null)
			connection.disconnect();
		// Null when the worker failed before it created the response, for example on a bad URL or
		// a connect timeout.
		return response;
	}
	
	public String getErrorMsg(){
		return errorMsg;
	}
	
	/**
	 * Header keys start at index 1 because HttpURLConnection reports the status line at index 0
	 * with a null key. Only the part before the first semicolon is saved, so "token=abc; Path=/"
	 * stores "token=abc".
	 */
	private void getCookie(Context context) 
	{
		String key = null;
		for (int i = 1; (key = connection.getHeaderFieldKey(i)) != null; i++) 
		{
			if (key.equalsIgnoreCase(KEY_COOKIE)) 
			{
				String cookieVal = connection.getHeaderField(i);
				
				if(cookieVal.startsWith(KEY_TOKEN))
				{
					PersistentConfig config = new PersistentConfig(context);		
					config.setToken(cookieVal.split(";")[0]);
				}else if(cookieVal.startsWith(KEY_UID)){
					PersistentConfig config = new PersistentConfig(context);		
					config.setUid(cookieVal.split(";")[0]);
				}
				
			}
		}
	}
	
	/**
	 * Joins the stored cookies with a semicolon; a stored "token=abc" and "uid=42" give the header
	 * "token=abc;uid=42".
	 */
	private void checkCookie(Context con){
		PersistentConfig config = new PersistentConfig(con);
		String cookie = "";
		
		if(config.getToken() != null)
			cookie += config.getToken();
		if(config.getUid() != null)
			cookie += ";" + config.getUid();
		
		if(!cookie.equals("")){
			connection.setRequestProperty("Cookie", cookie);
		}
	}

	

	/**
	 * Concatenates every line without separators and parses the result as one JSON array. Elements
	 * that are not objects are printed and skipped, and unreadable or unparsable input yields an
	 * empty list.
	 */
	private List<JSONObject> parseJsonArray(BufferedReader br) 
	{
		StringBuilder stringBuilder = new StringBuilder();
		JSONArray jsonArray = null;
		List<JSONObject> jsonOList = new ArrayList<JSONObject>();
		String line;
		try {
			line = br.readLine(); 
			while(line != null){    
				stringBuilder.append(line);    
				line = br.readLine();    
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			jsonArray = new JSONArray(stringBuilder.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(jsonArray != null){
			for(int i = 0 ; i < jsonArray.length(); i++){
				try {
					JSONObject jo = jsonArray.getJSONObject(i);
					jsonOList.add(jo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return jsonOList;
		}
		return jsonOList;	
	}
	
}
