/*
 * Reuses the text-ad picker for video ads by overriding its three hooks: a different title, the
 * video-ad list URL with page fixed at 1, and the name field as the row label. Selection and the
 * returned html work as before.
 */
package com.wellevex.yunyi.yizhibang.extend.activity;

import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.network.NetUtil;

import java.util.HashMap;

/**
 * 选择要插入文章的视频广告：同文字广告的选择界面，列出视频广告（第一页）的名称
 */
public class VedioAdHtmlActivity extends TextAdHtmlActivity {

    @Override
    protected String getTitleName() {
        return "视频广告";
    }

    @Override
    protected String getListUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        return NetUtil.getUrl(ApiInterface.VIDEOAD_LISTS, map);
    }

    @Override
    protected String getLabelKey() {
        return "name";
    }
}
