/*
 * Keeps the running Application reachable through a static instance set in onCreate, and wires
 * app-wide helpers at startup: sticker support, the network client and the shared preferences
 * editor held in Util.DeviceEditor. clearApplicationData ends a session by clearing the
 * "DevicePref" preferences, the app's databases and the contents of its files and cache folders,
 * then starts LoginMainActivity.
 */
package com.velvoro.life.selfielife.configuration;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velvoro.life.selfielife.Utils.Util;
import com.velvoro.life.selfielife.configuration.NetworkCall.NetworkClient;
import com.velvoro.life.selfielife.login.view.LoginMainActivity;

import java.io.File;

import vc908.stickerfactory.StickersManager;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        StickersManager.initialize(this);
        NetworkClient.getContext1(this);
        Util.DeviceEditor = getSharedPreferences(MyConfiguration.PREFERENCES, Context.MODE_PRIVATE).edit();
    }

    // The session is no longer valid: wipe the stored user and go back to login
    public void clearApplicationData() {
        getSharedPreferences(MyConfiguration.PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
        for (String database : databaseList()) {
            deleteDatabase(database);
        }
        deleteContents(getFilesDir());
        deleteContents(getCacheDir());
        Intent intent = new Intent(this, LoginMainActivity.class);
        // NEW_TASK is needed to start an activity from an Application context; CLEAR_TASK removes
        // the old session's screens so Back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Children are emptied before their own delete because File.delete fails on a non-empty
     * folder, e.g. files/a/b.txt goes first, then files/a. The folder passed in is kept. listFiles
     * gives null for a non-folder or a read error, which ends that branch.
     */
    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
