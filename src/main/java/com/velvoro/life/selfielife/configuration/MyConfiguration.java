package com.velvoro.life.selfielife.configuration;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import retrofit2.Retrofit;

public class MyConfiguration {

    public static final String PREFERENCES = "DevicePref";
    // The one setting that points every server call and the chat socket at a server on this machine
    // (for example -Dselfielife.server=http://127.0.0.1:8080); without it the app keeps its hosts.
    public static final String SERVER_SETTING = "selfielife.server";
    public static String OFFLINE_STORY_CLAUSE = "";

    public static String getPreferences(Context context, String key) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean isPermissionAllowed(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getServerUrl(String url) {
        String server = System.getProperty(SERVER_SETTING, "");
        return server.isEmpty() ? url : server;
    }

    // A media file on one of the app's hosts (<host>/media/...), on the server of the setting when it is given
    public static String getMediaUrl(String url) {
        String server = System.getProperty(SERVER_SETTING, "");
        int path = url.indexOf('/', url.indexOf("//") + 2);
        return server.isEmpty() || path < 0 || !url.startsWith("/media/", path) ? url : server + url.substring(path);
    }

    public static Retrofit getRetrofit(String url) {
        return new Retrofit.Builder().baseUrl(getServerUrl(url)).build();
    }
}
