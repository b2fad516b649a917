/*
 * Holds one level's score-table settings: the key names for level, time, score and sort, the level
 * and sort values (descending by default), and 11 score and date slots.
 */
package com.elvora.game.service;

public class cGameData
{
	public String levelType;
	public String timeType;
	public String scoreType;
	public String sortType;
	
	
	public static final byte SORT_UP = 0;
	public static final byte SORT_DOWN = 1;
	public int levelValue;
	public int sortValue;
	
	
	public int scoreValues[];	
	public String dateStr[] =
	{ "", "", "", "", "", "", "", "", "", "", "" };

	public cGameData(int level)
	{
		levelType = "level";
		sortType = "sort";
		sortValue = SORT_DOWN;
		timeType = "time";
		scoreType = "score";
			
		
		
		scoreValues = new int[11];
		levelValue = level;
	}
}
