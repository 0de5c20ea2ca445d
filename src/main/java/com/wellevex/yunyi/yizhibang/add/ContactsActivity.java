/*
 * Lists the phone's contacts for inviting. A cursor is queried in the background by an AsyncTask
 * and handed to a CursorAdapter on the UI thread. Each row shows the contact's name and photo,
 * with a default image when there is no photo. onDestroy swaps the adapter's cursor for null so
 * the cursor is released.
 */
package com.wellevex.yunyi.yizhibang.add;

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
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.myUtils.InfoUtils;

/**
 * 添加通讯录，最近联系人页面
 */
public class ContactsActivity extends AutoLayoutActivity {

    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_invite_contacts);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // doInBackground runs the contacts query off the main thread; onPostExecute runs on the
        // main thread, where the list view may be touched.
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {
            private ContactsAdapter mAdapter;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Cursor doInBackground(Void... params) {
                Cursor c = InfoUtils.getContactsCursor(getApplicationContext());
                return c;
            }

            @Override
            protected void onPostExecute(Cursor cursor) {
                super.onPostExecute(cursor);
                // The adapter is attached only after the query finishes, so the list stays empty
                // until then.
                mAdapter = new ContactsAdapter(getApplicationContext(), cursor);
                mListView.setAdapter(mAdapter);
            }
        };
        task.execute();
    }

    @Override
    protected void onDestroy() {
        // The adapter is still null if the background query had not finished when the screen
        // closed, so there may be no cursor to close.
        super.onDestroy();
        // Closes the contacts cursor, with its content observer, once the screen is gone.
        if (mListView.getAdapter() != null) {
            ((CursorAdapter) mListView.getAdapter()).changeCursor(null);
        }
    }

    /**
     * Views of one contact row.
     */
    private class ContactsHodler {
        ImageView hodlerIvPhoto;
        TextView holderTvName;
        TextView holderTvEName;
    }

    private class ContactsAdapter extends CursorAdapter {

        public ContactsAdapter(Context context, Cursor c) {
            super(context, c);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // Rows are inflated with the application context and no parent.
            return View.inflate(getApplicationContext(), R.layout.item_invite_contacts, null);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // A new holder is built and its views are looked up on every bind, because it is never
            // stored in the view's tag.
            ContactsHodler hodler = new ContactsHodler();
            hodler.hodlerIvPhoto = (ImageView) view.findViewById(R.id.iv_invite_contacts_photo);
            hodler.holderTvName = (TextView) view.findViewById(R.id.tv_people_contacts_name);
            hodler.holderTvEName = (TextView) view.findViewById(R.id.tv_invite_contacts_e_name);
            // The bean is read from the cursor's current row. Its id is then used to fetch a photo
            // bitmap, and null falls back to the default mipmap photo.
            ContactsBean bean = InfoUtils.getContactsBean(cursor);
            Bitmap bitmap = InfoUtils.getPhotos(getApplicationContext(), bean.id);
            if (bitmap == null) {
                hodler.hodlerIvPhoto.setImageResource(R.mipmap.photo);
            } else {
                hodler.hodlerIvPhoto.setImageBitmap(bitmap);
            }
            hodler.holderTvName.setText(bean.name);
            hodler.holderTvEName.setText(bean.name);
        }
    }
}
