/*
 * Activity whose creation only runs the base AutoLayoutActivity setup; it sets no layout and reads
 * nothing from its intent.
 */
package com.wellevex.yunyi.yizhibang.my.material.album.imageloader;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

public class PreviewAlbumActivity extends AutoLayoutActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
