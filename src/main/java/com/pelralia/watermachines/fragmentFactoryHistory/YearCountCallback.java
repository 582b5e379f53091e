/*
 * Lets a listener receive a record count already formatted as display text.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

public interface YearCountCallback {
	public void showRecordCount(String count);
}
