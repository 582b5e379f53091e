/*
 * Negative-button handler for the reject dialog that only closes the dialog; the
 * RejectClickListener it holds is not read.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final RejectClickListener parent;

	DismissDialogListener(RejectClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
