/*
 * Calls the login screen's fetchConfig on whichever thread or handler runs it.
 */
package com.pelralia.watermachines.activity;

class LoginRunnable implements Runnable {

	final LoginActivity activity;
	
	LoginRunnable(LoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.fetchConfig();
	}
}
