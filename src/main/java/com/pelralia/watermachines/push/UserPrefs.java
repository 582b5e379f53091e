/*
 * Reads and writes the current username in the shared preferences file named by
 * ApiConfig.USER_PREFS_NAME. NewsDao calls getUsername to scope its queries, so setUsername
 * decides whose stored messages are visible.
 */
package com.pelralia.watermachines.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelralia.watermachines.config.ApiConfig;

public class UserPrefs {
    
    private Context context;
    
    public UserPrefs(Context context){
        this.context = context;
    }
    
    public String getUsername(){
        SharedPreferences sp = context.getSharedPreferences(ApiConfig.USER_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns null when no username has ever been stored.
        return sp.getString("username", null);
    }
    
    public void setUsername(String username){
        SharedPreferences sp = context.getSharedPreferences(ApiConfig.USER_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("username", username);
        // commit writes synchronously, so the new name is seen by the next getUsername call.
        editor.commit();
    }
    
}
