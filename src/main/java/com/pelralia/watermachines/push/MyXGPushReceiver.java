/*
 * Receives push messages from the Tencent XG push SDK and turns each custom text message into a
 * stored news record and a system notification. Every SDK callback except onTextMessage has an
 * empty body. onTextMessage first checks the push setting read through ConfigUtil and then parses
 * the message's custom JSON. Only when a message type was parsed does it play the default
 * notification sound, save a NewsItem through NewsDao and post a notification. Tapping that
 * notification opens either the message URL or MessageReciverActivity.
 */
package com.pelralia.watermachines.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.pelralia.watermachines.R;
import com.pelralia.watermachines.activity.MessageReciverActivity;
import com.pelralia.watermachines.activity.MyApplication;
import com.pelralia.watermachines.config.ApiConfig;
import com.pelralia.watermachines.utils.ConfigUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class MyXGPushReceiver extends XGPushBaseReceiver {
    
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** 
     * Description: 通知被点击时的回调方法
     */
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {

    }
    
    /** 
     * Description: 通知展示时的回调方法
     */
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
		
    }

    /** 
     * Description: 反注册结果的回调方法
     */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		
	}
    
    /** 
     * Description: 设置tag结果的回调方法
     */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
	    
    }

    /** 
     * Description: 删除tag结果的回调方法
     */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
	    
    }

    /** 
     * Description: 注册结果的回调方法
     */
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
	    
    }

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		Log.d("MyXGPushReceiver", "MessageCome:"+message.toString());
		// Push display defaults to on when the key has never been stored; a stored false drops the
		// message before it is parsed or saved.
		boolean isPush = ConfigUtil.getBoolean2(context, ApiConfig.PUSH_ENABLED_KEY,true);
		if (!isPush){
			return;
		}
		String content = message.getContent();

		// -1 marks "no usable type". It stays -1 when the custom content is missing, is not JSON,
		// or holds a msgType that is not an integer, because any exception in the block below is
		// swallowed.
		int msgType = -1;
		String url = null;
		String receiveTime = null;
		try {
			JSONObject message_json =new JSONObject(message.getCustomContent());
			// A missing msgType key gives optString's fallback, which parseInt rejects, so msgType
			// stays -1; custom content such as {"msgType":"1", ...} yields 1.
			msgType = Integer.parseInt(message_json.optString("msgType"));
			// The createTime string later becomes the record's receiveTime and is passed to
			// MessageReciverActivity as the key for finding the record.
			url = message_json.optString("url");
			receiveTime = message_json.optString("createTime");
		} catch (Exception e) {
		}
		Log.d("MyXGPushReceiver", "pushreceiveTimeReceiver:" + receiveTime);
		// Only messages with a parsed type are saved and shown; all others end after the log line.
		if (msgType != -1){
			playNotificationSound();
			// The record is stored unread (isRead 0) under the currently saved username before any
			// notification is built, so a failure while building the notification still leaves the
			// message in the database.
			NewsDao newsDao = new NewsDao(context);
			NewsItem newsItem = new NewsItem();
			newsItem.content = content;
			newsItem.msgType = msgType;
			newsItem.url = url;
			newsItem.receiveTime = receiveTime;
			newsItem.isRead = 0;
			newsDao.insertNews(newsItem);

			try {
				Intent clickIntent = new Intent();
				PendingIntent pendingClickIntent = null;
				// Types 0 and 1 get a click target. A non-empty url opens in an external viewer as
				// text/html; otherwise MessageReciverActivity is opened with pushTag true and the
				// receive time. Any other type keeps an empty Intent.
				if (msgType == 0 || msgType == 1) {
					if (!TextUtils.isEmpty(url)) {
						//外链地址
						clickIntent.setAction(Intent.ACTION_VIEW);
						clickIntent.addCategory(Intent.CATEGORY_DEFAULT);
						clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						clickIntent.setDataAndType(Uri.parse(url), "text/html");
					}else {
						clickIntent.setClass(context, MessageReciverActivity.class);
						clickIntent.putExtra("pushTag", true);
						clickIntent.putExtra("receiveTime", receiveTime);
					}
				}
				// The current time in milliseconds, truncated to int, is used as both the
				// PendingIntent request code and the notification id, so notifications posted at
				// different milliseconds do not replace each other.
				long when = System.currentTimeMillis();
				pendingClickIntent = PendingIntent.getActivity(context, (int) when, clickIntent, 0);

				Notification notify;
				//设置Builder
				Notification.Builder notificationBuilder = new  Notification.Builder(context);
				notificationBuilder.setSmallIcon(R.drawable.small_pic);
				notificationBuilder.setContentTitle(context.getString(R.string.notify_title));
				notificationBuilder.setContentText(content);
				notificationBuilder.setWhen(when);
				notificationBuilder.setContentIntent(pendingClickIntent);

				//设置notify
				notify = notificationBuilder.build();
				// FLAG_AUTO_CANCEL removes the notification once the user taps it.
				notify.flags |= Notification.FLAG_AUTO_CANCEL;
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.notify((int) when, notify);
			} catch (Exception e) {
				Log.d("MyXGPushReceiver","MyXGPushReceiver message:"+e.getMessage());
			}
		}
	}

	/**
	 * Holds the player created for the latest sound; each call to playNotificationSound replaces
	 * it.
	 */
	private MediaPlayer mediaPlayer;

	/**
	 * Plays the device's default notification sound through a new MediaPlayer created from the
	 * application context. Any exception during setup is printed, and the player is still started
	 * afterwards if the field is non-null.
	 */
	private void playNotificationSound(){
		try {
			Uri ringtoneUri = getRingtoneUri();
			mediaPlayer = MediaPlayer.create(MyApplication.getInstance(), ringtoneUri);
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mediaPlayer != null) {
			// Releasing in the completion listener frees each player once its sound has finished.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mediaPlayer.start();
		}
	}

	/**
	 * Looks up the ringtone URI configured for notifications, which may be null when no sound is
	 * set.
	 */
	private Uri getRingtoneUri(){
		Uri mUri = RingtoneManager.getActualDefaultRingtoneUri(MyApplication.getInstance(), RingtoneManager.TYPE_NOTIFICATION);
		return mUri;
	}

}
