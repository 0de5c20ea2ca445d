/*
 * Shows a fixed list of system messages built from two parallel in-code arrays of titles and
 * dates, with a footer view below the rows. Tapping the back text finishes the screen. Tapping a
 * message row opens SystemMessageDetailActivity and passes the row's title and date inside a
 * Bundle under system_message_bundle. No network data is involved.
 */
package com.wellevex.yunyi.yizhibang.my.systemmessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表activity
 */
public class SystemMessageActivity extends AutoLayoutActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView mListView;
    private TextView mTvBack;
    private List<SystemMessageBean> mList;

    /**
     * titles and date are read in parallel by index. initData loops over titles.length, so date
     * must have at least as many entries.
     */
    private String[] titles = {"夏日激情时刻充值100E币送20！", "易直帮成功推广剑指华北。", "一个好项目决定你未来数十年生活，我…", "文章集结号来领啦！", "大鳄们的好项目都有哪些？", "为我们的明天，奋斗吧！", "成功的秘籍在与行动，我们要把失去的…"};
    private String[] date = {"2016.06.15", "2016.06.12", "2016.06.10", "2016.06.07", "2016.06.04", "2016.06.02", "2016.05.29"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mTvBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_system_message);
        // The footer is added before initData sets the adapter, which is the order older ListView
        // versions require. The footer takes the position just past the last message.
        View v = View.inflate(this, R.layout.item_footer_follow_up, null);
        mListView.addFooterView(v);

        mTvBack = (TextView) findViewById(R.id.tv_back);
    }

    private void initData() {
        mList = new ArrayList<SystemMessageBean>();
        // One bean per title, so the seven entries above become seven rows.
        for (int i = 0; i < titles.length; i++) {
            SystemMessageBean bean = new SystemMessageBean();
            bean.setTitle(titles[i]);
            bean.setDate(date[i]);
            mList.add(bean);
        }
        SystemMessageAdapter adapter = new SystemMessageAdapter();
        mListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only tv_back is handled here; clicks from any other view fall through the switch and do
        // nothing.
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
        }
    }

    private void clickBack() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the footer view has no message behind it
        if (position >= mList.size()) {
            return;
        }
        // With no header view, list positions match mList indexes directly; position 0 is the
        // first title.
        SystemMessageBean bean = mList.get(position);
        Intent intent = new Intent(this, SystemMessageDetailActivity.class);
        // The detail screen receives the title and date in one Bundle extra rather than as
        // separate extras.
        Bundle bundle = new Bundle();
        bundle.putString("system_message_title", bean.getTitle());
        bundle.putString("system_message_date", bean.getDate());
        intent.putExtra("system_message_bundle", bundle);
        startActivity(intent);
    }

    private class SystemMessageAdapter extends BaseAdapter {
        private final String TAG = "FollowUpAdapter";

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(SystemMessageActivity.this, R.layout.item_system_message, null);
                viewHolder = new ViewHolder();
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.item_system_message_title);
                viewHolder.tvDate = (TextView) convertView.findViewById(R.id.item_system_message_date);
                viewHolder.ivCircle = (ImageView) convertView.findViewById(R.id.item_system_message_circle);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SystemMessageBean bean = (SystemMessageBean) getItem(position);
            viewHolder.tvTitle.setText(bean.getTitle());
            viewHolder.tvDate.setText(bean.getDate());

            // Cycles through seven circle images by row position; position 7 wraps back to
            // circle0.
            int num = position % 7;
            switch (num) {
                case 0:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle0);
                    break;
                case 1:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle1);
                    break;
                case 2:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle2);
                    break;
                case 3:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle3);
                    break;
                case 4:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle4);
                    break;
                case 5:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle5);
                    break;
                case 6:
                    viewHolder.ivCircle.setImageResource(R.mipmap.circle6);
                    break;
            }
            return convertView;
        }

        /**
         * Keeps the row views on the convertView tag, so recycled rows are refilled without
         * findViewById.
         */
        private class ViewHolder {
            TextView tvTitle;
            TextView tvDate;
            ImageView ivCircle;
        }
    }
}
