package com.jaldeto.Utils;

/**
 * Pauses the calling thread; meant for background print tasks that space out their steps. An
 * interrupt ends the pause early and is passed on by restoring the thread's interrupt flag.
 */
public class UISleeper {

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
