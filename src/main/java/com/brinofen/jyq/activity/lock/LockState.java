/*
 * Process-wide lock flags, timing and last error, kept in static fields.
 */
package com.brinofen.jyq.activity.lock;

public class LockState {
	public static boolean isLocked = false;
	public static long lockStartTime = 0;
	public static long lockTimeout = 0;
	public static String lastError = null;
}
