/*
 * Opens a new ConfirmDialog each time a row's reject button is pressed. The confirm button goes to
 * RejectConfirmListener, which receives this listener and the dialog so it can read the typed
 * reason and the order. The cancel button only closes the dialog.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.app.Dialog;
import android.view.View;

import com.pelralia.watermachines.bean.AllWorkIdBean;
import com.pelralia.watermachines.view.ConfirmDialog;

class RejectClickListener implements View.OnClickListener {
	final NotAcceptAdapter adapter;
	final AllWorkIdBean.Lists order;
	final int position;

	RejectClickListener(NotAcceptAdapter adapter, AllWorkIdBean.Lists order, int position) {
		this.adapter = adapter;
		this.order = order;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		final ConfirmDialog cd = new ConfirmDialog(adapter.fragment.context);
		cd.setPositiveButton("确定", new RejectConfirmListener(this, cd));
		cd.setNegativeButton("取消", new DismissDialogListener(this));
		Dialog dialog = cd.create();
		dialog.show();

	}

}
