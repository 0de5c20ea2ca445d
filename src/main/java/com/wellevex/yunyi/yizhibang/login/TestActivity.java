/*
 * Shows the reply layout and registers for keyboard state callbacks from ResizeLayout, though
 * every state is ignored. The button launches the camera app and asks it to write the photo to a
 * fixed-name JPEG in the root of external storage.
 */
package com.wellevex.yunyi.yizhibang.login;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.ResizeLayout;

import java.io.File;

public class TestActivity extends AutoLayoutActivity implements ResizeLayout.IOnKeyboardStateChangedListener   {
    /**
     * Request code passed with the camera intent to startActivityForResult.
     */
    private static final int REQUESTCODE_TAKE = 1;
    private static final String IMAGE_FILE_NAME = "avatarImage.jpg";

    private Button articleBut;
    private ResizeLayout myRelativeLayout;
    private RelativeLayout articleReplyBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        articleReplyBox = (RelativeLayout) findViewById(R.id.articleReplyBox);
        myRelativeLayout = (ResizeLayout) findViewById(R.id.myRelativeLayout);
        articleBut = (Button) findViewById(R.id.articleBut);

        myRelativeLayout.setOnKeyboardStateChangedListener(this);

        articleBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Uses a file Uri under the external storage root with a constant name, so each
                // new capture overwrites the previous image.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                startActivityForResult(takeIntent, REQUESTCODE_TAKE);
            }
        });
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // The switch has only a default case, so every keyboard state returns without doing
        // anything.
        switch (state){
            default:
                return;
        }
    }
}
