// Stand-in for ShareSDK's Platform (cn.sharesdk.framework). Sharing services are not rebuilt:
// a share is recorded in ShareSDK.sentShares and reported to the listener as a plain success.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    // Action code that onComplete gets for a share
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Records what is sent, with the platform name under "platform", then reports completion.
     */
    public void share(ShareParams params) {
        HashMap<String, Object> sent = new HashMap<>(params.values);
        sent.put("platform", name);
        ShareSDK.sentShares.add(sent);
        if (listener != null) {
            // Called at once, before share returns, with action 9 and an empty map; ShareSDK's
            // real platforms report completion only after the share has gone to their service.
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    /**
     * What a share carries, kept by name: title, text, imageUrl, imageData, url, titleUrl,
     * siteUrl and shareType.
     */
    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }
    }
}
