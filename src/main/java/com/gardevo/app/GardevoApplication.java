package com.gardevo.app;

import android.app.Application;

import logging.DefaultLogger;

import push.PushSdk;

public final class GardevoApplication extends Application {
    @Override
    public final void onCreate() {
        // Runs once per process, before any activity is created.
        super.onCreate();
        // Inicializa el SDK de push con el id del proyecto
        PushSdk.init(this, "YOUR_PUSH_PROJECT_ID", new DefaultLogger(null, 1));
    }
}
