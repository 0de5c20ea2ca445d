/*
 * Shows the device's phone contacts in a list. onCreate inflates the layout, looks up the views,
 * then starts an AsyncTask that fetches a contacts cursor off the UI thread. When the task
 * finishes, the cursor is wrapped in a CursorAdapter and set on the ListView, so the adapter owns
 * the cursor from then on. Each row shows the contact's photo, or a default image when none is
 * found, plus the name and a fixed status label. The back button finishes the screen, and
 * onDestroy swaps the adapter's cursor for null to release it.
 */
package com.wellevex.yunyi.yizhibang.inviteFriend;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.add.ContactsBean;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.autolayout.attr.utils.AutoUtils;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

import java.util.ArrayList;
import java.util.List;

public class InvitePhoneContactActivity extends AutoLayoutActivity {



    private ListView phone_contact_list;
    private ArrayList<String> lists = new ArrayList<>();
    private ArrayList<String> groupLists = new ArrayList<>();

    private Cursor mCursor;
    private List<ContactsBean> mList;
    private TextView mTvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitephone_contact);
        initView();
        // initView must run before initData, because the task's onPostExecute writes to
        // phone_contact_list.
        initData();
        initEvent();

    }

    private void initView() {
        phone_contact_list = (ListView) findViewById(R.id.phone_contact_list);
        mTvBack = (TextView) findViewById(R.id.btn_back);
    }

    private void initEvent() {

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initData() {
        mList = new ArrayList<>();

        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

            }

            private ContactsAdapter mAdapter;

            @Override
            protected Cursor doInBackground(Void... params) {
                // Runs on a background thread with the application context, so the activity itself
                // is not touched off the UI thread.
                Cursor c = InfoUtils.getContactsCursor(InvitePhoneContactActivity.this.getApplicationContext());
                return c;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);
                // onPostExecute runs on the UI thread, which is required for setAdapter. If the
                // cursor is null, CursorAdapter reports zero rows and the list stays empty.
                mAdapter  = new ContactsAdapter(getApplicationContext(), cursor);
                phone_contact_list.setAdapter(mAdapter);
            }

        };

        task.execute();
    }

    @Override
    protected void onDestroy() {
        // The adapter is still null if the screen is destroyed before the task has delivered its
        // cursor, and then the release step below is skipped.
        super.onDestroy();
        // Closes the contacts cursor, with its content observer, once the screen is gone.
        if (phone_contact_list.getAdapter() != null) {
            ((CursorAdapter) phone_contact_list.getAdapter()).changeCursor(null);
        }
    }


    /**
     * Groups the three row views that bindView looks up; a fresh instance is built on each bind
     * and stored as the row's tag.
     */
    private class ContactsHodler {
        ImageView hodlerIvPhoto; //头像
        TextView holderTvName; // 姓名
        TextView holderTvEName;

    }

    private class ContactsAdapter extends CursorAdapter {
        public ContactsAdapter(Context context, Cursor c) {
            super(context, c);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            // Only inflates the row. All the data is filled in by bindView, which CursorAdapter
            // calls next for both new and recycled rows.
            View view = View.inflate(getApplicationContext(), R.layout.temp_layout, null);
            AutoUtils.autoSize(parent);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // bindView runs for every row shown, including recycled views, so these findViewById
            // lookups repeat each time.
            ContactsHodler hodler = new ContactsHodler();
            hodler.hodlerIvPhoto = (ImageView) view.findViewById(R.id.iv_invite_contacts_photo);
            hodler.holderTvName = (TextView) view.findViewById(R.id.tv_invite_contacts_name);
            hodler.holderTvEName = (TextView) view.findViewById(R.id.tv_invite_contacts_e_name);

            // Reads the row the cursor is positioned on; CursorAdapter moves the cursor to the
            // row's position before calling bindView.
            ContactsBean bean = InfoUtils.getContactsBean(cursor);
            // The photo is looked up by contact id on the UI thread during each bind. A null
            // result falls back to the default photo resource.
            Bitmap bitmap = InfoUtils.getPhotos(getApplicationContext(), bean.id);
            if (bitmap == null) {
                hodler.hodlerIvPhoto.setImageResource(R.mipmap.photo);
            } else {
                hodler.hodlerIvPhoto.setImageBitmap(bitmap);
            }
            hodler.holderTvName.setText(bean.name);
            // Every row gets the same "not registered" label; nothing from the cursor sets it.
            hodler.holderTvEName.setText("未注册");
            view.setTag(hodler);

            AutoUtils.autoSize(view);
        }

    }
}
