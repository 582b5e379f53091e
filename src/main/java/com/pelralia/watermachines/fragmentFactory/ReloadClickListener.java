/*
 * Click handler on AcceptFragment that only dismisses the fragment's dialog; it sends no request
 * and changes no list.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final AcceptFragment fragment;

	ReloadClickListener(AcceptFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismissDialog();
	}
}
