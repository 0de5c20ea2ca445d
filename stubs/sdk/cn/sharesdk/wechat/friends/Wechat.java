// Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends): its name and share
// parameters; the share itself goes through the stand-in Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
