/*
 * Builds a full-width popup over a list of group maps. Names are copied out of the "text" keys for
 * display, and a tap looks the tapped position up in the same groups list to decide what to do.
 * The caller supplies the layout, which must contain popup_group_lists, and a RefreshListener that
 * receives the chosen group. The popup closes after every tap.
 */
package com.wellevex.yunyi.yizhibang.myNotebook;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.myNotebook.manageGroup.NoteBookManageGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Bottom popup listing the notebook groups. Each entry is a map with "text" and "groupId"; the
 * entry without a groupId ("管理分组") opens the group manager, the others are handed to the
 * listener as name and id.
 */
public class GroupPopupWindow extends PopupWindow {

    public GroupPopupWindow(final Context context, int resLayout, final List<Map<String, String>> groups,
                            final RefreshListener listener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(resLayout, null);
        ListView lists = (ListView) view.findViewById(R.id.popup_group_lists);
        List<String> names = new ArrayList<>();
        // names keeps the order of groups, so one list position indexes both; groups must not
        // change while the popup is open.
        for (Map<String, String> group : groups) {
            names.add(group.get("text"));
        }
        lists.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Map<String, String> group = groups.get(position);
                String groupId = group.get("groupId");
                // An empty or missing groupId marks the manage entry, so every real group must
                // carry a non-empty id.
                if (TextUtils.isEmpty(groupId)) {
                    context.startActivity(new Intent(context, NoteBookManageGroup.class));
                } else {
                    // Passes the group's text and groupId as the listener's data and url
                    // arguments.
                    listener.refreshActivity(group.get("text"), groupId);
                }
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // popup on older Android versions.
        setBackgroundDrawable(new ColorDrawable());
    }

    public interface RefreshListener {
        void refreshActivity(String data, String url);
    }
}
