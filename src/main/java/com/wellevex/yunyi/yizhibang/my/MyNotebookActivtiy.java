/*
 * Hosts a notebook screen whose content area switches between a notebook fragment and a calendar
 * fragment through a two-sided SegmentView. initView shows NotebookFragment first, and each toggle
 * replaces the container with a new fragment instance, showing the schedule button only while the
 * calendar side is selected. The schedule button opens ScheduleAllActivity, and the back text
 * finishes the activity.
 */
package com.wellevex.yunyi.yizhibang.my;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.customView.SegmentView;
import com.wellevex.yunyi.yizhibang.main.MainFragmentTabAdapter;
import com.wellevex.yunyi.yizhibang.myNotebook.CalenderFragment;
import com.wellevex.yunyi.yizhibang.myNotebook.NotebookFragment;
import com.wellevex.yunyi.yizhibang.myNotebook.schedule.activity.ScheduleAllActivity;

public class MyNotebookActivtiy extends AutoLayoutActivity implements View.OnClickListener {

    private TextView tv_back;    //回退按钮
    private SegmentView notebook_sv;
    private FragmentManager manager;
    private FragmentTransaction ft;
    private RadioGroup note_radioBtn_group;
    private SegmentView note_cander_choice;
    private MainFragmentTabAdapter adapter;
    private int i;
    private TextView schedule_to_view_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notebook);
        initView();
        initEvnet();
    }

    private void initView() {
        tv_back = (TextView)findViewById(R.id.tv_back);
        schedule_to_view_btn= (TextView) findViewById(R.id.schedule_to_view_btn);
        notebook_sv= (SegmentView) findViewById(R.id.notebook_sv);

        // This is the android.app FragmentManager, so the fragments placed in the container must
        // be platform fragments, not support-library ones.
        manager = getFragmentManager();
        ft = manager.beginTransaction();
        // The notebook side is shown first; the schedule button's visibility is not set here, so
        // its first state comes from the layout.
        ft.replace(R.id.notebook_frg_container,new NotebookFragment());
        ft.commit();

    }

    private void initEvnet() {
        tv_back.setOnClickListener(this);
        //改变日程和日历
        /**
         * <p>
         * 在这回调方法中，去改变fragment 达到
         * 点击右按钮的时候切换到calenderFragment
         * 点击左侧的时候切换到NotebookFragment
         *  @param isLeft 左侧是否被选中
         */
        notebook_sv.setOnLeftSelectedChangeListener(new SegmentView.OnLeftSelectedChangeListener() {
            @Override
            public void onLeftSelectedChange(boolean isLeft) {
                if (isLeft) {

                    // A FragmentTransaction can be committed only once, so each toggle begins a
                    // new one and overwrites the ft field.
                    ft = manager.beginTransaction();
                    // replace adds a new fragment each time, so state held in the previous
                    // fragment is not kept across toggles.
                    ft.replace(R.id.notebook_frg_container,new NotebookFragment());
                    ft.commit();
                    schedule_to_view_btn.setVisibility(View.GONE);

                } else{
                    ft=manager.beginTransaction();
                    ft.replace(R.id.notebook_frg_container,new CalenderFragment());
                    ft.commit();
                    schedule_to_view_btn.setVisibility(View.VISIBLE);


                }
            }
        });

        schedule_to_view_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyNotebookActivtiy.this, ScheduleAllActivity.class);
                startActivity(intent);
            }
        });



    }


    @Override
    public void onClick(View view) {
        // Only the back id is routed here; the schedule button has its own anonymous listener.
        switch (view.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
        }
    }

    private void clickBack() {
        finish();
    }
}
