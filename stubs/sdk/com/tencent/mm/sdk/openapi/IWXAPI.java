// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi): the calls the app makes to
// find out whether WeChat can take a payment.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
