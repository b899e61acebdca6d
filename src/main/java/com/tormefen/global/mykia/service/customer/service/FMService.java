/*
 * Handles Firebase Cloud Messaging callbacks: new registration tokens are saved to the app's
 * setting preference, and data messages become system notifications that open MessageBoxActivity.
 * A message is shown only when the push setting is on, its data map converts to a PushInfo, and
 * its EXT field holds at least four "|"-separated parts. Any exception while the notification is
 * built is caught and logged, so a malformed message is dropped without stopping the service.
 */
package com.tormefen.global.mykia.service.customer.service;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixrotec.dcsapi.offerapi.log.LogHelper;
import com.ixrotec.modulelib.common.AutoLinkApi;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.tormefen.global.mykia.service.customer.Common.ExtendApplication;
import com.tormefen.global.mykia.service.customer.Common.utils.ObjectUtils;
import com.tormefen.global.mykia.service.customer.R;
import com.tormefen.global.mykia.service.customer.model.PushInfo;
import com.tormefen.global.mykia.service.customer.view.push.MessageBoxActivity;

public class FMService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        // Empty tokens are not saved, which leaves the last stored token in place.
        if (!ObjectUtils.isEmpty(token)) {
            ExtendApplication.getInstance().getSettingPreference().setPushToken(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // When the user has push turned off, every incoming message is dropped here.
        boolean isPush = ExtendApplication.getInstance().getSettingPreference().getPush();
        if (!isPush) return;

        if (remoteMessage != null && remoteMessage.getData().size() > 0) {
            Gson gson = new Gson();
            // The data map is written to JSON and read back so that Gson can fill the PushInfo
            // fields whose names match the data keys.
            String infoStr = gson.toJson(remoteMessage.getData());
            PushInfo pushInfo = gson.fromJson(infoStr, PushInfo.class);
            if (pushInfo != null) {
                sendNotification(pushInfo);
            }
        }
    }

    private void sendNotification(final PushInfo pushInfo) {
        try {
            // The current time in milliseconds, truncated to int, serves as both the notification
            // id and the PendingIntent request code, so each message gets its own notification and
            // intent.
            int requestID = (int) System.currentTimeMillis();
            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            int notificationIcon;
            // The channel id is also based on the time, so on Android O and later a new channel
            // and group are created for each message.
            String channelId = String.valueOf(System.currentTimeMillis());

            String channelName = getResources().getString(R.string.app_name);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setDescription("Notifications regarding our products");
                notificationChannel.enableLights(true);
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(false);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
                notificationChannel.setLightColor(getResources().getColor(R.color.colorDarkRed));
                notificationManager.createNotificationChannel(notificationChannel);
                notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(channelId + "_GROUP_KMI", channelId + "_GROUP_KMI"));
            }

            LogHelper.getInstance().logDebug("TEST1", "onMessageReceived() EXT Data = " + pushInfo.getEXT());
            // EXT is split on a literal "|", which is escaped because split takes a regex. With
            // fewer than four parts nothing is shown, though the channel above has already been
            // created. For example, "a|b|seq=42|Hello" gives four parts: part 2 yields the extra
            // "42" and part 3 the text "Hello".
            String[] strSplit = pushInfo.getEXT().split("\\|");
            if (strSplit.length < 4) return;

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                notificationIcon = R.drawable.noti_icon;
            } else {
                notificationIcon = R.mipmap.ic_launcher;
            }

            LogHelper.getInstance().logDebug("TEST1", "StrSplit[0]" + strSplit[0] + ", StrSplit[1]" + strSplit[1] + ", StrSplit[2]" + strSplit[2]);
            // If part 2 has no "=", str[1] throws and the catch below drops the message.
            String[] str = strSplit[2].split("=");
            Intent intent = new Intent(this, MessageBoxActivity.class);
            // NEW_TASK is required to start an activity from a service context; SINGLE_TOP reuses
            // an instance already at the top of the stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("push_etc_seq", str[1]);

            // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent with this
            // intent's push_etc_seq.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, requestID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(AutoLinkApi.getInstance().getContext())
                            .setSmallIcon(notificationIcon)
                            .setLargeIcon(BitmapFactory.decodeResource(ExtendApplication.getInstance().getResources(), notificationIcon))
                            .setColor(ExtendApplication.getInstance().getResources().getColor(R.color.color_dtc_bg_nomal))
                            .setContentTitle(pushInfo.getMESSAGE())
                            .setContentText(strSplit[3])
                            .setTicker(pushInfo.getMESSAGE())
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setShowWhen(true)
                            .setGroup(channelId + "_GROUP_KMI")
                            .setGroupSummary(true)
                            .setContentIntent(pendingIntent);

            // Channels exist only from Android O onward, so the id is set only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(channelId);
            }

            if (notificationManager != null) {
                notificationManager.notify(requestID, builder.build());
            }


        } catch (Exception e) {
            LogHelper.getInstance().logError("TEST1", "=== sendNotification() Exception : " + e.getMessage());
        }
    }
}
