package com.wellevex.yunyi.yizhibang.extend.activity;

/**
 * 编辑我发布的文章（4.4 以下）：即普通编辑器 AricleAddActivity，按 article_published_id 载入文章
 */
public class AricleMineEditActivity extends AricleAddActivity {
}
