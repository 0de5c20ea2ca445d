// Stand-in for ShareSDK (cn.sharesdk.framework): hands out one Platform per name and keeps what
// every share sent, oldest first, in sentShares.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {

    public static final List<HashMap<String, Object>> sentShares =
            Collections.synchronizedList(new ArrayList<HashMap<String, Object>>());

    private static final HashMap<String, Platform> platforms = new HashMap<>();

    /**
     * Nothing to set up: no sharing service is reached here.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
