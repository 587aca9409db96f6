/*
 * Persists Facebook login details (access token, id, email, image) in the app's default shared
 * preferences, each under its own fixed key, and reads them back; every getter returns null when
 * its value was never saved.
 */
package com.wellavik.billiardsmate.Component.Facebook;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserInfo {

    private Activity activity;

    public UserInfo(Activity activity) {
        this.activity = activity;
    }

    public void saveAccessToken(String token){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("fb_access_token",token);
        // apply writes asynchronously, so the value is visible to later reads here at once but may
        // not be on disk yet.
        editor.apply();
    }

    public String getToken(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString("fb_access_token",null);
    }

    public void clearToken(){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        // Clears the whole default preferences file, so the saved Facebook id, email and image,
        // and any other key stored there, are removed along with the token.
        editor.clear();
        editor.apply();
    }

    public void saveFacebookUserInfo(String id,String email,String img){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("fb_id",id);
        editor.putString("fb_email",email);
        editor.putString("fb_img",img);
        editor.apply();
    }

    public String getFacebookId(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString("fb_id",null);
    }

    public String getFacebookEmail(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString("fb_email",null);
    }

    public String getFacebookImg(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        return prefs.getString("fb_img",null);
    }

}
