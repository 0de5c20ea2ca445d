// Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): its name and share
// parameters; the share itself goes through the stand-in Platform.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }
}
