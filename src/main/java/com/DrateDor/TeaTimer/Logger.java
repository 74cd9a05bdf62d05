/*
 * Offers a static log call whose body is empty, so calls do nothing.
 */
package com.DrateDor.TeaTimer;

public class Logger {
	
	private static final boolean activateLog = false;

	public static void LogInfo(String message) {
	}
}
