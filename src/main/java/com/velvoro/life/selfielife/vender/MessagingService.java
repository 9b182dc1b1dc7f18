/*
 * Handles incoming push messages. For a data payload that has an image URL, it downloads the image
 * and posts a big-picture notification with the payload's title and body. Tapping the notification
 * opens the app's launcher activity, with every data key and value copied in as an intent extra.
 * Payloads with no data or no img_url post nothing. The payload map is kept in the data field
 * between onMessageReceived and sendNotification, so data must be set before sendNotification
 * runs.
 */
package com.velvoro.life.selfielife.vender;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

public class MessagingService extends FirebaseMessagingService {

    private static final String TAG = "MessagingService";
    /**
     * Holds the most recently downloaded image, or null when getBitmapFromURL could not produce
     * one.
     */
    Bitmap bitmap;
    // the push's data (content, user_id), handed on to the launcher that routes it
    java.util.Map<String, String> data;
    /**
     * Obtained once in onCreate.
     */
    LocalBroadcastManager localBroadcastManager;

    @Override
    public void onCreate() {
        localBroadcastManager = LocalBroadcastManager.getInstance(this);

    }

    /**
     * The image is downloaded synchronously inside this callback, before the notification is
     * built.
     */
    @SuppressLint("WrongThread")
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only payloads with data entries are handled; a message whose data map is empty is
        // ignored.
        if (remoteMessage.getData().size() > 0) {
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("body");
            String imgUrl = remoteMessage.getData().get("img_url");
            data = remoteMessage.getData();

            // A missing or empty img_url ends handling here, so a push with text only shows no
            // notification.
            if (imgUrl == null || imgUrl.isEmpty())
                return;

            // Any exception from the download or from building the notification is printed, and
            // nothing is shown.
            try {
                bitmap = getBitmapFromURL(imgUrl);
                sendNotification(title, message, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Finds the activity by querying for activities that match the package's launch intent and
     * taking the first match's class name.
     */
    private String getLauncherActivityName() {
        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(getPackageName());
        List<ResolveInfo> launcherActivityList = pm.queryIntentActivities(intent, 0);
        if (launcherActivityList != null)
            return launcherActivityList.get(0).activityInfo.name;
        else
            return "";
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody  FCM message body received.
     * @param imageUrl     image shown in the expanded notification.
     */
    private void sendNotification(String messageTitle, String messageBody, Bitmap imageUrl) {
        // Explicit ACTION_MAIN intent for the launcher activity; CLEAR_TOP makes an existing
        // instance the top of its task and removes activities above it.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setComponent(new ComponentName(getPackageName(), getLauncherActivityName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Copies each data entry, including title, body and img_url, as a string extra.
        for (java.util.Map.Entry<String, String> extra : data.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        // The request code comes from the payload map's hash, so pushes with different data
        // usually get separate PendingIntents; FLAG_ONE_SHOT lets each one fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, data.hashCode() /* Request code */, intent, PendingIntent.FLAG_ONE_SHOT);


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The large icon is made by drawing the app icon into an ARGB_8888 bitmap at the icon's
        // intrinsic width and height.
        Bitmap largeIcon = null;
        try {
            Drawable drawable = this.getPackageManager().getApplicationIcon(getPackageName());
            largeIcon = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(largeIcon);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            // The expanded view shows the downloaded image, and auto-cancel removes the
            // notification when it is tapped.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                    .setLargeIcon(largeIcon)
                    .setSmallIcon(getApplicationInfo().icon)
                    .setContentTitle(messageTitle)
                    .setContentText(messageBody)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(imageUrl))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);


            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The id is 65 plus 0 to 14, so 65 to 79; two pushes that get the same id share one
            // notification slot, and the newer one replaces the older.
            notificationManager.notify(65 + new Random().nextInt(15), notificationBuilder.build());


        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own icon cannot be found, no notification is posted.
            e.printStackTrace();
        }


    }

    /**
     * Opens an HTTP connection and decodes the response body as a bitmap; returns null on an
     * IOException, and decodeStream also returns null when the data is not a decodable image.
     */
    public Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
