/*
 * Saves and reads the current username in the app's private SharedPreferences file named by
 * Config.APP_NAME, under the key "username".
 */
package com.pelralia.watermachines.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelralia.watermachines.config.Config;

public class PreferenceStorage {
	
	private Context context;
	
	public PreferenceStorage(Context ctx){
		context = ctx;
	}
	
	public String getUsername(){
		SharedPreferences sp = context.getSharedPreferences(Config.APP_NAME, Context.MODE_PRIVATE);
	    // Returns null when no username has been saved, and XGMessageDao treats that as no user.
	    return sp.getString("username", null);
	}
	
	public void setUsername(String username){
		SharedPreferences sp = context.getSharedPreferences(Config.APP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
	    // commit writes at once and waits for the result, but its boolean success flag is dropped.
	    editor.commit();
	}

}
