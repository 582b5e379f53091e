/*
 * Lets a listener receive a record count already formatted as display text.
 */
package com.pelralia.watermachines.fragmentFactoryHistory;

public interface RecordCountCallback {
	public void showRecordCount(String count);
}
