/*
 * Bridges push notifications and the host engine's InvokeChannel. Tap payloads from intents go out
 * as "onTap" once configureEngine supplies the channel, and they wait until then. A granted
 * notification permission starts Firebase token setup, which falls back to RuStore on a thrown
 * error. Tokens go out as "onToken" only while a channel exists.
 */
package com.gardevo.app;

import adapters.ListenerAdapter;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import appcore.AppInstance;

import base.Pair;

import callbacks.PermissionResultCallback;

import channel.InvokeChannel;

import collections.Maps;

import com.google.firebase.messaging.FirebaseMessaging;

import completion.Completer;
import completion.CompletionWrapper;

import coroutines.Launcher;

import app.dispatch.DispatchTask;

import host.HostActivity;

import ids.AdvertisingId;

import java.util.LinkedHashMap;

import notifications.NotificationsCompat;

import org.apache.tika.pipes.pipesiterator.fs.a_2;

import pushcallbacks.TokenResultHandler;

import pushchannel.ChannelFactory;

import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskSource;

import text.StringPrefix;
import text.StringTrim;

import ui.UiEventTask;

public final class MainActivity extends HostActivity {

    public static final int DEFAULT_STATE = 0;

    /**
     * Request code checked in onRequestPermissionsResult; results with any other code are ignored
     * there.
     */
    private static final int REQUEST_CAPABILITY_NOTIFICATION = 4210;

    /**
     * Set by configureEngine and cleared in onDestroy; every send checks it for null first.
     */
    public InvokeChannel channel;
    /**
     * At most one tap waits here; a second tap before the channel exists replaces the first.
     */
    public LinkedHashMap pendingPayload;
    /**
     * A second permission request before the result arrives replaces the earlier callback, which
     * then is never called.
     */
    public PermissionResultCallback permissionCallback;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                a_2.o();
                notificationManager.createNotificationChannel(ChannelFactory.create());
            }
        }
        // A tap that launched the activity is kept until configureEngine runs.
        pendingPayload = extractPayload(getIntent());
    }

    // The host attached its engine: the channel is set and a pending tap delivered.
    @Override
    public final void configureEngine(InvokeChannel engineChannel) {
        channel = engineChannel;
        if (pendingPayload != null) {
            channel.invoke("onTap", pendingPayload, null);
            pendingPayload = null;
        }
    }

    @Override
    public final void requestNotificationPermission(PermissionResultCallback callback) {
        permissionCallback = callback;
        requestPermissions(new String[] {"android.permission.POST_NOTIFICATIONS"}, REQUEST_CAPABILITY_NOTIFICATION);
    }

    @Override
    public final void onDestroy() {
        channel = null;
        super.onDestroy();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LinkedHashMap payload = extractPayload(intent);
        if (payload == null) {
            return;
        }
        if (channel != null) {
            channel.invoke("onTap", payload, null);
        } else {
            pendingPayload = payload;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAPABILITY_NOTIFICATION) {
            return;
        }
        // An empty result array means the request was interrupted, which is treated as denied.
        boolean granted = grantResults.length == 0 ? false : grantResults[0] == PackageManager.PERMISSION_GRANTED;
        PermissionResultCallback callback = permissionCallback;
        if (callback != null) {
            callback.onResult(granted);
        }
        // Cleared whether or not a callback was present, so each request gets one answer.
        permissionCallback = null;
        if (granted) {
            runOnUiThread(new UiEventTask(this, "permission_granted", null, 25));
            initFirebase();
            return;
        }
        runOnUiThread(new UiEventTask(this, "permission_denied", null, 25));
    }

    public final void initFirebase() {
        // Disabled notifications only post an event; token setup still goes on.
        if (!new NotificationsCompat(this).manager.areNotificationsEnabled()) {
            runOnUiThread(new UiEventTask(this, "notifications_off", null, 25));
        }
        try {
            FirebaseMessaging messaging;
            synchronized (FirebaseMessaging.class) {
                messaging = FirebaseMessaging.getInstance(AppInstance.getDefault());
            }
            Task task;
            // When the token API is disabled, the task fails immediately instead of fetching.
            if (messaging.metadata.isTokenApiDisabled()) {
                task = taskutil.TaskResults.failed(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
            } else {
                TaskSource taskSource = new TaskSource();
                // The fetch is queued on the messaging instance's initExecutor, and the listeners
                // below attach to taskSource's task.
                messaging.initExecutor.execute(new DispatchTask(messaging, taskSource, 19));
                task = taskSource.task;
            }
            // Both listeners run on TaskExecutors.executor; success goes to TokenCallback and
            // failure goes to FcmFailureListener.
            task.addSuccessListener(TaskExecutors.executor, new ListenerAdapter(new lambdas.TokenCallback(this, 13), 14));
            task.addFailureListener(TaskExecutors.executor, new pushcallbacks.FcmFailureListener(this));
        } catch (Throwable error) {
            // Only errors thrown during setup land here; the prefix looks like "fcm init:
            // IllegalStateException: ...".
            initRuStore("fcm init: ".concat(errorText(error)));
        }
    }

    public final void initRuStore(String prefix) {
        try {
            Completer completer = new Completer();
            CompletionWrapper asyncRuStore = new CompletionWrapper(completer);
            // The block runs in AdvertisingId.scope on the background dispatcher and receives
            // asyncRuStore.
            Launcher.launch(AdvertisingId.scope, dispatchers.BackgroundDispatcher.INSTANCE, null, new lambdas.SuspendBlock(asyncRuStore, null, 19), 2);
            // Both handlers get the same prefix so a later report can include the Firebase error.
            completer.listen(new TokenResultHandler(this, prefix), null);
            completer.listen(null, new TokenResultHandler(this, prefix));
        } catch (Throwable error) {
            // For example, "fcm init: A; rustore init: B" when both paths fail.
            String message = strings.StringJoin.join(prefix, "; rustore init: ", errorText(error));
            runOnUiThread(new UiEventTask(this, "token_failed", message, 25));
        }
    }

    /**
     * Joins the class's simple name and its message, so a null message gives
     * "NullPointerException: ". The result goes through StringTrim.take with 300.
     */
    public static String errorText(Throwable error) {
        String name = error.getClass().getSimpleName();
        String message = error.getMessage();
        if (message == null) {
            message = "";
        }
        return StringTrim.take(name + ": " + message, 300);
    }

    public static LinkedHashMap extractPayload(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        // Only intents whose extras hold "google.message_id" or "from" are treated as push taps; a
        // null intent or no extras returns null.
        boolean isPushIntent = extras != null && (extras.containsKey("google.message_id") || extras.containsKey("from"));
        if (!isPushIntent) {
            return null;
        }
        LinkedHashMap out = new LinkedHashMap();
        for (String key : extras.keySet()) {
            // Transport keys are dropped: anything starting with "google.", plus "from" and
            // "collapse_key".
            if (!StringPrefix.startsWith(key, "google.", false) && !key.equals("from") && !key.equals("collapse_key")) {
                // Bundle.getString returns null for values that are not strings, so those extras
                // are skipped.
                String value = extras.getString(key);
                if (value != null) {
                    out.put(key, value);
                }
            }
        }
        // For example, extras {from, google.message_id, screen=garden} give {screen=garden}; if
        // nothing remains, null is returned so no empty tap is sent.
        if (out.isEmpty()) {
            return null;
        }
        return out;
    }

    public final void sendToken(String token, String provider) {
        InvokeChannel invoker = channel;
        if (invoker != null) {
            // With no channel the token is dropped, unlike tap payloads, which are buffered.
            invoker.invoke("onToken", Maps.mapOf(new Pair("token", token), new Pair("provider", provider)), null);
        }
    }
}
