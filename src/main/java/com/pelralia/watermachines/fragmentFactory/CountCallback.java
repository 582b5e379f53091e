/*
 * Receives the number of loaded orders as text; CompleteListCallback calls it after a successful
 * load.
 */
package com.pelralia.watermachines.fragmentFactory;

public interface CountCallback {
	public void onCountChanged(String text);
}
