/*
 * Buffers view-name events in a local SQLite table and uploads them in batches through
 * HConnection. Each addViewHistoryByName opens the writable database, inserts the name, and sends
 * and then deletes all rows when forced or when the count reaches 20, then closes the helper. The
 * upload joins every stored name with commas into one URL-encoded content parameter posted to
 * user/action. clear runs right after the post is started, without waiting for its result.
 */
package com.elvora.game.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HStatistics extends SQLiteOpenHelper { 

	private static final String server_api = "user/action";
	private static HStatistics instance;
	/**
	 * Returns null for a null context; otherwise the context from the first call is kept for the
	 * singleton's lifetime.
	 */
	public static HStatistics getInstance(final Context c) {
		if(c == null) return null;
		if(instance == null) {
			instance = new HStatistics(c);
		}
		return instance;
	}
	
	private static final String TABLE_NAME = "action";
	private static final String DATABASE_NAME = "solomo.db";
	private static final int MAX_CACHE_NUMBER = 20;
	private static final String CREATE_TABLE_SQL = 
			   "create table if not exists "+TABLE_NAME+" (" +
	           "id integer primary key autoincrement, "+
	           "view text" +  
	           ")"; 
	private SQLiteDatabase db; 
	private Context context;
	
    private HStatistics(final Context c) { 
        super(c, DATABASE_NAME , null , 1); 
        this.context = c;
    } 
 
    @Override 
    public void onCreate(final SQLiteDatabase db) { 
    	this.db = db;
        db.execSQL(CREATE_TABLE_SQL); 
    } 

	@Override
	public void onOpen(final SQLiteDatabase db) {
		super.onOpen(db);
        // Runs create-if-not-exists on every open, so the table exists even in a database file
        // created without it.
        db.execSQL(CREATE_TABLE_SQL); 
	}
	
	@Override 
	public void onUpgrade(final SQLiteDatabase db , int oldVersion , int newVersion) {
	}
	
	@Override 
	public void close() {
		super.close();
		if(db != null) {
			db.close();
			SQLiteDatabase.releaseMemory();
		}
	}
	
	public void addViewHistoryByName(final String viewName, final boolean force) {
		db = this.getWritableDatabase();
		if(viewName != null) 
		{
			ContentValues cv = new ContentValues();
			cv.put("view", viewName);
			db.insert(TABLE_NAME, null, cv);
		}
		// A forced flush needs at least one row; otherwise rows are sent only once 20 or more are
		// cached.
		if(force && this.getViewHistoriesNumber() > 0) 
		{
			this.sendViewHistories();
			this.clear();
		} 
		else 
		{
			if(this.getViewHistoriesNumber() >= MAX_CACHE_NUMBER) 
			{
				this.sendViewHistories();
				this.clear();
			}
		}
		this.close();			
	}
	
	
	private String getViewHistories() {
		Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
		StringBuilder sb = new StringBuilder();
		int index = 0;
		while(c.moveToNext()) 
		{
			// Column 1 is view, because column 0 is the id; rows "home" and "shop" give
			// "home,shop".
			sb.append(c.getString(1));
			index++;
			if(index < c.getCount()) 
			{
				sb.append(",");
			}
		}
		c.close();
		return sb.toString();
	}
	
	private int getViewHistoriesNumber()
	{
		int rtn = 0;
		if(db != null) {
			Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
			rtn = c.getCount();
			c.close();
		}
		return rtn;
	}
	
	private void clear()
	{
		if(db != null) {
			db.delete(TABLE_NAME, null, null);
		}
	}
	
	private void sendViewHistories()
	{
		if(this.getViewHistoriesNumber() == 0) return;
		HRequest req = new HRequest(server_api,"POST");
		
		try 
		{
			HConnection con = new HConnection();
			con.addConnectionParam("content", this.getViewHistories(), true);
			con.connect(context, req);
		} 
		catch(Exception e) 
		{
			e.printStackTrace();
		}
	}
}
