/*
 * Screen for searching saved contacts by part of a name. Typing in the search field, or tapping
 * the search button, runs clickSearch. That method queries ContactDao with a fuzzy name match,
 * copies each cursor row into a PeopleContactsBean in the shared list, and refreshes the adapter.
 * SearchAdapter draws each bean and colours the part of the name equal to the current key. Tapping
 * a row opens ContactDetailActivity with that contact's id, and the clean button empties both the
 * field and the list.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.db.ContactDao;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactSearchActivity extends AutoLayoutActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private final static String TAG = ContactSearchActivity.class.getSimpleName();
    private EditText et_search_key;
    private TextView tv_contact_search;
    private TextView tv_contact_none;

    private ListView mLv;
    private List<PeopleContactsBean> list;
    private RelativeLayout rl_clean;
    private SearchAdapter adapter;
    /**
     * Holds the trimmed search text. clickSearch sets it and getView reads it, so the highlighted
     * part is the same text the query used.
     */
    private String key;
    private ContactDao dao;
    private TextView tv_back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact_search);
        PreferencesUtils.getInt(getApplicationContext(), "user_id");
        dao = new ContactDao(getApplicationContext());
        initView();
        // initView must run first because initData attaches the adapter to mLv and initEvent
        // attaches listeners to the views it found.
        initData();
        initEvent();
    }

    private void initView() {
        et_search_key = (EditText) findViewById(R.id.et_search_key);
        tv_contact_search = (TextView) findViewById(R.id.tv_contact_search);
        tv_contact_none = (TextView) findViewById(R.id.tv_contact_none);
        mLv = (ListView) findViewById(R.id.lv_contact_list);
        rl_clean = (RelativeLayout) findViewById(R.id.rl_clean);
        tv_back = (TextView) findViewById(R.id.tv_back);

    }

    private void initData() {
        adapter = new SearchAdapter();
        mLv.setAdapter(adapter);

    }

    private void initEvent() {
        tv_contact_search.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        rl_clean.setOnClickListener(this);
        et_search_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, including the programmatic clear in clickClean. That is
                // why clickClean hides the button again afterwards.
                rl_clean.setVisibility(View.VISIBLE);
                key = s.toString();
                // Searching happens on each keystroke. The untrimmed text stored here is
                // immediately replaced by the trimmed text inside clickSearch.
                clickSearch();
            }
        });
        mLv.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                clickBack();
                break;
            case R.id.rl_clean:
                clickClean();
                break;
            case R.id.tv_contact_search:
                clickSearch();
                break;
            default:
        }
    }

    private void clickBack() {
        finish();
    }

    private void clickClean() {
        et_search_key.setText("");
        et_search_key.requestFocus();
        if (list != null && adapter != null) {
            list.clear();
            adapter.notifyDataSetChanged();
        }
        mLv.setVisibility(View.GONE);
        rl_clean.setVisibility(View.INVISIBLE);
    }

    private void clickSearch() {


        Log.d(TAG, "clickSearch: ");
        key = et_search_key.getText().toString().trim();
        // Empty or whitespace-only input only moves focus to the field. The list, the adapter and
        // the visibility of the views stay as they were.
        if (TextUtils.isEmpty(key)) {
            et_search_key.requestFocus();
        } else {
            Cursor cursor = dao.findContactFromFuzzyName(key);

            if (cursor != null && cursor.getCount() > 0) {
                tv_contact_none.setVisibility(View.GONE);
                mLv.setVisibility(View.VISIBLE);
                // Each search that finds rows builds a fresh list. When nothing is found, the
                // previous list is kept but the list view is hidden and the "none" text is shown.
                list = new ArrayList<>();

                while (cursor.moveToNext()) {
                    PeopleContactsBean bean = new PeopleContactsBean();
                    // Columns are looked up by name, so the cursor from findContactFromFuzzyName
                    // must supply uid, uname, avatar, remark and company.
                    bean.contact_id = cursor.getInt(cursor.getColumnIndex("uid"));
                    bean.name = cursor.getString(cursor.getColumnIndex("uname"));
                    bean.avatar = cursor.getString(cursor.getColumnIndex("avatar"));
                    bean.remark = cursor.getString(cursor.getColumnIndex("remark"));
                    bean.company = cursor.getString(cursor.getColumnIndex("company"));
                    list.add(bean);
                }
            } else {
                tv_contact_none.setVisibility(View.VISIBLE);
                mLv.setVisibility(View.GONE);
            }
            if (cursor != null) {
                // The cursor is closed once its rows are copied, so the adapter reads only from
                // the bean list.
                cursor.close();
            }
            Log.d(TAG, "clickSearch: notifyDataSetChanged");
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's list directly, because the adapter's count and items
        // come from that same list.
        PeopleContactsBean contactsBean = list.get(position);
        Intent intent = new Intent(ContactSearchActivity.this, ContactDetailActivity.class);
        intent.putExtra("contact_id", contactsBean.contact_id);
        startActivity(intent);
    }

    /**
     * Keeps no data of its own and reads the activity's list field each time, so
     * notifyDataSetChanged must follow every change or replacement of that list.
     */
    private class SearchAdapter extends BaseAdapter {

        //当前视图中数据条目
        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        //当前视图中单个条目的数据
        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactsViewHolder contactsHolder;
            // A recycled row keeps its holder in the tag, so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                convertView = View.inflate(ContactSearchActivity.this, R.layout.item_people_contacts, null);
                contactsHolder = new ContactsViewHolder();
                contactsHolder.tvName = (TextView) convertView.findViewById(R.id.tv_people_contacts_name);
                contactsHolder.tvComment = (TextView) convertView.findViewById(R.id.tv_people_contacts_comment);
                contactsHolder.tvCompany = (TextView) convertView.findViewById(R.id.tv_people_contacts_company);
                contactsHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.item_people_contact_photo);
                convertView.setTag(contactsHolder);
            } else {
                contactsHolder = (ContactsViewHolder) convertView.getTag();
            }
            PeopleContactsBean contactsBean = (PeopleContactsBean) getItem(position);
            contactsHolder.tvComment.setText(contactsBean.remark);
            contactsHolder.tvCompany.setText(contactsBean.company);
            Log.d(TAG, "getView: " + contactsBean.name);
            // The name is split around the first occurrence of key, with the middle part wrapped
            // in a coloured font tag. For example, name "ZhangSan" with key "ang" gives index 2
            // and len 3, so the result is "Zh" + coloured "ang" + "San".
            int index = contactsBean.name.indexOf(key);
            int len = key.length();
            Spanned temp = Html.fromHtml(contactsBean.name.substring(0, index) +
                    "<font color=#FF5B06>" + contactsBean.name.substring(index, index + len) + "</font>" +
                    contactsBean.name.substring(index + len, contactsBean.name.length()));
            contactsHolder.tvName.setText(temp);
            InfoUtils.setAvatar(getApplicationContext(), contactsHolder.ivAvatar,
                    contactsBean.avatar);
            return convertView;
        }

    }


    private class ContactsViewHolder {
        TextView tvName, tvComment, tvCompany;
        ImageView ivAvatar;
    }
}
