/*
 * Untitled dialog that lists the given group names; when one is tapped it passes that name to
 * MyListener and closes itself. The layout passed in must contain the choose_group_lists ListView,
 * which setupListView looks up after setContentView.
 */
package com.wellevex.yunyi.yizhibang.group;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellevex.yunyi.yizhibang.R;

import java.util.List;

/**
 * 描述：   选择群分组对话框
 */
public class ChooseGroupDialog extends Dialog {

    private ListView listView;
    private Context mContext;
    private MyListener listener;
    private List<String> groupLists;

    public ChooseGroupDialog(Context context, int layout, MyListener myListener,List<String> lists) {
        super(context);
        // Window features must be requested before setContentView, or Android throws at this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//不显示对话框标题
        setContentView(layout);
        mContext = context;
        listener = myListener;
        groupLists=lists;
        setupListView();
    }

    private void setupListView() {
        listView = (ListView) findViewById(R.id.choose_group_lists);

        GroupChooseAdapter adapter = new GroupChooseAdapter(mContext, groupLists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header, so the click position indexes groupLists directly; the
                // callback runs before dismiss.
                listener.refreshActivity(groupLists.get(position));
                dismiss();
            }
        });
    }


    /**
     * 返回选择的项
     */
    public interface MyListener {
        public void refreshActivity(String content);
    }

}
