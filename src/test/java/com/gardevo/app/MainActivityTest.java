/*
 * Drives MainActivity under Robolectric through launch and new intents, notification permission
 * results and push token fetching. Each test checks what the activity sends by reading the "method
 * arguments" strings recorded on its InvokeChannel. The system properties gardevo.fcm and
 * gardevo.rustore set a token provider's failure mode before the activity starts, and are cleared
 * after every test. Static helpers build push intents, start a fully set-up activity and poll the
 * channel while running the main looper.
 */
package com.gardevo.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.LocaleList;
import android.os.Looper;

import app.locale.LocaleManager;
import channel.InvokeChannel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.vk.push.authsdk.ipc.AuthService;
import ids.AdvertisingId;
import java.io.IOException;
import java.util.ArrayList;
import java.util.IllformedLocaleException;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Marks the intent as a push with a google.message_id extra, then adds the arguments as key,
     * value pairs; an odd count throws on the last key.
     */
    static Intent push(String... keyValues) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("google.message_id", "m1");
        for (int i = 0; i < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return intent;
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, with a launch intent that
     * carries no payload.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** The channel's calls once n have come, running what is posted to the main thread meanwhile. */
    static List<String> await(InvokeChannel channel, int n) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; the list is returned even when fewer
        // than n calls came, so the assertion shows what did arrive.
        for (int i = 0; i < 500 && channel.calls.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return channel.calls;
    }

    @After
    public void clearSettings() {
        // Clearing keeps one test's failure mode from reaching activities started by later tests
        // in the same JVM.
        System.clearProperty("gardevo.fcm");
        System.clearProperty("gardevo.rustore");
    }

    @Test
    public void launchPayloadIsKeptUntilTheEngineAttaches() {
        // Only screen should survive extraction: from, collapse_key, google.c.a.e, the message id
        // and the int count are all left out.
        Intent intent = push("from", "123", "collapse_key", "c", "google.c.a.e", "1", "screen", "offers")
                .putExtra("count", 5);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).create();
        MainActivity activity = controller.get();
        assertEquals(Map.of("screen", "offers"), activity.pendingPayload);
        assertEquals("push", activity.getSystemService(NotificationManager.class).getNotificationChannels().get(0).getId());
        // Only create() has run so far; postCreate is expected to send the held tap once and clear
        // the field.
        controller.start().postCreate(null);
        assertEquals(List.of("onTap {screen=offers}"), activity.channel.calls);
        assertNull(activity.pendingPayload);
    }

    @Test
    public void extractPayloadAndErrorTextRules() {
        assertNull(MainActivity.extractPayload(null));
        // Without google.message_id an intent is not a push, so even a screen extra gives null.
        assertNull(MainActivity.extractPayload(new Intent().putExtra("screen", "offers")));
        assertNull(MainActivity.extractPayload(new Intent().putExtra("from", "123").putExtra("n", 1)));
        // A key that differs from the google. prefix only in case is kept.
        assertEquals(Map.of("Google.x", "y"), MainActivity.extractPayload(push("Google.x", "y")));
        // The text is the simple class name, a colon and a space, then the message; a null message
        // leaves nothing after the space.
        assertEquals("IOException: ", MainActivity.errorText(new IOException()));
        // The 13-character prefix plus 400 characters makes 413, which is cut to 300.
        assertEquals(300, MainActivity.errorText(new IOException("x".repeat(400))).length());
    }

    @Test
    public void newIntentSendsTheTapOrKeepsTheLatestWithNoChannel() {
        MainActivity activity = start();
        InvokeChannel channel = activity.channel;
        // A push is sent at once and the intent without google.message_id is ignored; after
        // onDestroy there is no channel, so pushes are held, d replacing c, and sendToken records
        // nothing.
        activity.onNewIntent(push("screen", "a"));
        activity.onNewIntent(new Intent().putExtra("screen", "b"));
        activity.onDestroy();
        activity.onNewIntent(push("screen", "c"));
        activity.onNewIntent(push("screen", "d"));
        activity.sendToken("t", "fcm");
        assertEquals(List.of("onTap {screen=a}"), channel.calls);
        assertEquals(Map.of("screen", "d"), activity.pendingPayload);
    }

    @Test
    public void permissionDeniedOrInterruptedAnswersTheCallbackOnce() {
        MainActivity activity = start();
        List<Boolean> answers = new ArrayList<>();
        activity.requestNotificationPermission(answers::add);
        assertEquals(4210, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Another request code is ignored; an empty result, as on interruption, and -1 both report
        // permission_denied, but the callback is answered only once.
        activity.onRequestPermissionsResult(1, new String[0], new int[] {0});
        activity.onRequestPermissionsResult(4210, new String[0], new int[0]);
        activity.onRequestPermissionsResult(4210, new String[0], new int[] {-1});
        assertEquals(List.of(false), answers);
        assertEquals(List.of("permission_denied null", "permission_denied null"), activity.channel.calls);
    }

    @Test
    public void permissionGrantedSendsTheFcmToken() throws InterruptedException {
        MainActivity activity = start();
        // With notifications turned off, a granted permission also reports notifications_off
        // before the token is sent.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        List<Boolean> answers = new ArrayList<>();
        activity.requestNotificationPermission(answers::add);
        activity.onRequestPermissionsResult(4210, new String[0], new int[] {0});
        String token = FirebaseMessaging.getInstance(null).blockingGetToken();
        assertEquals(List.of(true), answers);
        assertEquals(List.of("permission_granted null", "notifications_off null", "onToken {token=" + token + ", provider=fcm}"),
                await(activity.channel, 3));
    }

    @Test
    public void fcmFailureFallsBackToRuStore() throws InterruptedException {
        // With FCM set to fail, the token is expected to come from the RuStore side, tagged with
        // provider rustore.
        System.setProperty("gardevo.fcm", "fail");
        MainActivity activity = start();
        activity.initFirebase();
        String token = ((AuthService) AdvertisingId.holder.engine.auth).token;
        assertEquals(List.of("onToken {token=" + token + ", provider=rustore}"), await(activity.channel, 1));
    }

    @Test
    public void bothFailingSendsTheJoinedErrors() throws InterruptedException {
        // When both providers fail, a single token_failed call carries each provider's error as
        // "name init: " plus errorText, joined by "; ".
        System.setProperty("gardevo.fcm", "absent");
        System.setProperty("gardevo.rustore", "fail");
        MainActivity activity = start();
        activity.initFirebase();
        assertEquals(List.of("token_failed fcm init: IllegalStateException: Default FirebaseApp is not initialized in this process;"
                + " rustore init: IllegalStateException: RuStore host app is not installed"), await(activity.channel, 1));
    }

    @Test
    public void localesAreSentAndParsed() {
        MainActivity activity = start();
        InvokeChannel channel = activity.localeChannel.channel;
        LocaleManager manager = (LocaleManager) activity.localeChannel.handler.target;
        Configuration configuration = new Configuration();
        configuration.setLocales(new LocaleList(Locale.forLanguageTag("zh-Hant-TW"), Locale.forLanguageTag("es-ES")));
        manager.applyLocales(configuration);
        // Each locale becomes language, country, script and variant, with empty strings where a
        // part is absent; the first call is the en-US sent at start.
        assertEquals(List.of("setLocale [en, US, , ]", "setLocale [zh, TW, Hant, , es, ES, , ]"), channel.calls);
        // parseLocale accepts underscores and drops the trailing x and the 1234567 part, while
        // de-1901 is expected to throw.
        assertEquals(Locale.forLanguageTag("zh-Hant-TW"), LocaleManager.parseLocale("zh_Hant_TW"));
        assertEquals(Locale.forLanguageTag("es-ES"), LocaleManager.parseLocale("es-ES-x"));
        assertEquals(Locale.forLanguageTag("pt"), LocaleManager.parseLocale("pt-1234567"));
        assertThrows(IllformedLocaleException.class, () -> LocaleManager.parseLocale("de-1901"));
        assertEquals("Gardevo", activity.localeChannel.handler.getStringResource("app_name", "es-ES"));
    }
}
