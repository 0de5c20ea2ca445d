/*
 * Popup listing the names of submenu entries. Tapping one opens its url in CollegeWebAtivity
 * titled with its name, reports the same name and url to the listener, then closes the popup. The
 * menus list is read to build the names and again, by position, on click, so it must not change
 * while the popup is open.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.directory;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.college.shuffling.activity.CollegeWebAtivity;
import com.wellevex.yunyi.yizhibang.college.shuffling.bean.CollegeLevelThreeMenuBean;

import java.util.ArrayList;

/**
 * 学院主页底部菜单按钮的子菜单：点击一项打开它的网页
 */
public class CollegePopOne extends PopupWindow {

    public CollegePopOne(final Context context, int resLayout, final ArrayList<CollegeLevelThreeMenuBean> menus,
                         final RefreshListener listener) {
        super(context);
        // Inflated without a parent, so the popup's size comes from the explicit setWidth and
        // setHeight below, not from the layout root.
        View view = LayoutInflater.from(context).inflate(resLayout, null);
        ListView lists = (ListView) view.findViewById(R.id.college_pop_lists);
        ArrayList<String> names = new ArrayList<>();
        for (CollegeLevelThreeMenuBean menu : menus) {
            names.add(menu.name);
        }
        lists.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        lists.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CollegeLevelThreeMenuBean menu = menus.get(position);
                Intent intent = new Intent(context, CollegeWebAtivity.class);
                intent.putExtra("college_url", menu.url);
                intent.putExtra("college_title", menu.name);
                context.startActivity(intent);
                // The listener receives the menu name as its type argument. It is called after the
                // web screen has been started and before the popup is dismissed.
                listener.refreshActivity(menu.name, menu.url);
                dismiss();
            }
        });

        setContentView(view);
        // one third of the screen, the width of one of the three menu buttons
        setWidth(context.getResources().getDisplayMetrics().widthPixels / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());
    }

    public interface RefreshListener {
        void refreshActivity(String type, String url);
    }
}
