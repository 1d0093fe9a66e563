package com.gardevo.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (README "Start"). Arguments: "grant" or "deny" for the notification permission,
 * then launch-intent extras as key=value. Each call on the activity's channel is printed until the token path ends.
 */
public final class Start {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("gardevo.start", String.join(" ", args));
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Robolectric's main thread never ends by itself.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static final class Run {
        @Test
        public void start() throws InterruptedException {
            String[] args = System.getProperty("gardevo.start").split(" ");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            for (String arg : args) {
                int eq = arg.indexOf('=');
                if (eq > 0) {
                    intent.putExtra(arg.substring(0, eq), arg.substring(eq + 1));
                }
            }
            // setup() creates the activity and lets the host attach its engine.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            activity.requestNotificationPermission(granted -> System.out.println("permission callback: " + granted));
            int answer = args[0].equals("grant") ? 0 : -1;
            activity.onRequestPermissionsResult(4210, new String[] {"android.permission.POST_NOTIFICATIONS"}, new int[] {answer});
            List<String> calls = activity.channel.calls;
            for (int i = 0; i < 1000 && !calls.get(calls.size() - 1).matches("(onToken|token_failed|permission_denied) .*"); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
    }
}
