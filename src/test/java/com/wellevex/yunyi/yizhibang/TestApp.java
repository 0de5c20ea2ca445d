/*
 * Extends the real application so every test process starts the Server and stores its endpoint
 * list before any screen runs.
 */
package com.wellevex.yunyi.yizhibang;

import com.google.gson.Gson;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.network.AppApis;
import com.wellevex.yunyi.yizhibang.network.SaveAppApis;

import server.AppApi;
import server.Server;

/**
 * The application of the tests (robolectric.properties): the real one, with the backend stand-in
 * running and its endpoint list already saved, as SplashActivity leaves it. network.ApiInterface
 * reads that list once, when it is first loaded, and the tests share one process.
 */
public class TestApp extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Server.start();
        } catch (Exception e) {
            // onCreate cannot throw a checked exception, so a failed start is rethrown unchecked.
            throw new IllegalStateException(e);
        }
        // The JSON round trip turns the server's AppApi list into the app's own AppApis type.
        new SaveAppApis(this, new Gson().fromJson(Server.GSON.toJson(AppApi.apis()), AppApis.class));
    }
}
