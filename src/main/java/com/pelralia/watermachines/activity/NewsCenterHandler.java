/*
 * Handles messages for NewsCenterActivity. 4096 and 4369 close deleteHud if it is showing, and
 * 4096 also toasts a network error. 4642 carries a message id, and a DeleteMessageTask built with
 * activity.handler and that id is run on a new thread.
 */
package com.pelralia.watermachines.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelralia.watermachines.task.DeleteMessageTask;

class NewsCenterHandler extends Handler {

	final NewsCenterActivity activity;
	
	NewsCenterHandler(NewsCenterActivity activity) {
	    this.activity = activity;
	}
	
    @Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4096:
			if(activity.deleteHud!=null && activity.deleteHud.isShowing()){
	    		activity.deleteHud.dismiss();
	    	}
			Toast.makeText(activity, "网络请求错误", Toast.LENGTH_SHORT).show();
			break;
		case 4369:
			if(activity.deleteHud!=null && activity.deleteHud.isShowing()){
	    		activity.deleteHud.dismiss();
	    	}
			break;
		case 4642:
			String id = (String)msg.obj;
			// An empty or null id starts no thread.
			if (!TextUtils.isEmpty(id)) {
				DeleteMessageTask task = new DeleteMessageTask(activity.handler, id);
				Thread thread = new Thread(task);
				thread.start();
			}
			break;
		default:
			break;
		}
	}
}
