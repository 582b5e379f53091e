/*
 * Closes the about-company screen when its back button is tapped, by finishing the activity passed
 * to the constructor.
 */
package com.pelralia.watermachines.activity;

import android.view.View;

/*
 * “关于公司”界面返回按钮的响应器
 */
class AboutCompanyBackListener implements View.OnClickListener {
	
	final AboutCompanyActivity activity;
	
	AboutCompanyBackListener(AboutCompanyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
