/*
 * One Bus for the whole process, made when the class loads; the private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.wellevex.yunyi.yizhibang.myservice.util;

import com.squareup.otto.Bus;

/**
 * The app's one Otto bus; events are posted and received on the main thread.
 */
public class OttoAppConfig extends Bus {

    private static final OttoAppConfig sInstance = new OttoAppConfig();

    private OttoAppConfig() {
    }

    public static OttoAppConfig getInstance() {
        return sInstance;
    }
}
