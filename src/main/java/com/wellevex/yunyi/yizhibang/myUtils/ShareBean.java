package com.wellevex.yunyi.yizhibang.myUtils;

/**
 * Plain holder for share data: title, content, share link URL and thumbnail image URL.
 */
public class ShareBean {
    /*
     @param   title 标题
                content 内容
                shareUrl 分享url
                imageUrl 缩略图url

      */

    public String title;
    public String content;
    public String shareUrl;
    public String imageUrl;
}
