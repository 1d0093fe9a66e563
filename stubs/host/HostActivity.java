// Stand-in for the UI engine's host activity: after onCreate it attaches an engine (an app channel and a localization
// channel, both recording each invoke) and calls configureEngine; the engine's UI side is not in the project.
package host;

import android.app.Activity;
import android.os.Bundle;

import app.locale.LocaleManager;

import bridge.LocaleChannel;

import callbacks.PermissionResultCallback;

import channel.InvokeChannel;

public class HostActivity extends Activity {
    public LocaleChannel localeChannel;

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        localeChannel = new LocaleChannel();
        new LocaleManager(this, localeChannel).applyLocales(getResources().getConfiguration());
        configureEngine(new InvokeChannel("app"));
    }

    /** The engine is attached; channel carries the app's calls to its UI. */
    public void configureEngine(InvokeChannel channel) {
    }

    /** The engine's UI asks for the notification permission; the answer goes to callback. */
    public void requestNotificationPermission(PermissionResultCallback callback) {
    }
}
