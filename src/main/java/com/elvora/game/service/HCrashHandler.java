/*
 * Installs itself as the process-wide default uncaught-exception handler the first time
 * getInstance is called. On any uncaught exception it logs a forced crash view through
 * HStatistics, closes the statistics store, and then kills the process.
 */
package com.elvora.game.service;

import com.elvora.dog2c.DogMain;

public class HCrashHandler implements Thread.UncaughtExceptionHandler {	
	private static HCrashHandler instance;
	public static HCrashHandler getInstance() {
		if(instance == null) {
			instance = new HCrashHandler();
		}
		return instance;
	}

	private HCrashHandler() {
		super();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		if(DogMain.instance != null) {
			HStatistics.getInstance(DogMain.instance).addViewHistoryByName("/sys/crash", true);
			HStatistics.getInstance(DogMain.instance).close();
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

}
