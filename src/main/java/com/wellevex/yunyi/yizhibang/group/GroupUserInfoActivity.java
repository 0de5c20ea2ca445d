/*
 * A member-info screen. Its add button opens a group-choice dialog fed with a list of five labels,
 * and its back control closes the screen.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupUserInfoActivity extends AutoLayoutActivity  {
private Button add_group_user_btn;
    private  List<String> lists =new ArrayList<String>();
    private TextView mTvBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_user_info);
        // This no-argument helper is separate from the framework's findViewById(int). It binds
        // both views and must run before setListener attaches listeners to them.
        findViewById();
        setListener();
    }
    private void setListener(){
        // Fills lists with the strings "0" through "4". The same list object is passed to every
        // dialog opened from the button.
        for (int i =0;i<5;i++)
        {
            lists.add(i+"");
        }
add_group_user_btn.setOnClickListener(new View.OnClickListener() {

    @Override
    public void onClick(View v) {
        ChooseGroupDialog dialog = new ChooseGroupDialog(GroupUserInfoActivity.this, R.layout.dialog_choose_group,myListener,lists);
        dialog.show();
    }
});
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }

    private void findViewById() {
        add_group_user_btn=(Button)findViewById(R.id.add_group_user_btn);
        mTvBack = (TextView) findViewById(R.id.btn_back);
    }
    /**
     * Handed to each ChooseGroupDialog; its refreshActivity body leaves this screen unchanged.
     */
    public ChooseGroupDialog.MyListener myListener = new ChooseGroupDialog.MyListener() {

        @Override
        public void refreshActivity(String str) {

        }
    };

}
