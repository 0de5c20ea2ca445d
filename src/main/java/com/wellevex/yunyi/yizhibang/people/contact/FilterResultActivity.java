/*
 * Reads the city and industry ids from the launching intent and posts them as "citid" and "indid"
 * to the contacts filter endpoint. Each returned item is copied into a PeopleContactsBean in
 * mList, and the inner ContactAdapter renders those rows. A progress dialog covers the request. A
 * response with code 1 shows the list and a count in the footer, while any other code or a network
 * error hides the list and shows the empty-state text. Tapping a row opens ContactDetailActivity
 * for that contact. The activity registers itself with MyApplication on create and removes itself
 * on destroy.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.autolayout.attr.AutoLayoutActivity;
import com.wellevex.yunyi.yizhibang.bean.FilterContactsBean;
import com.wellevex.yunyi.yizhibang.customView.ProgressDialogView;
import com.wellevex.yunyi.yizhibang.main.MyApplication;
import com.wellevex.yunyi.yizhibang.network.ApiInterface;
import com.wellevex.yunyi.yizhibang.volley.IRequest;
import com.wellevex.yunyi.yizhibang.volley.RequestJsonListener;
import com.wellevex.yunyi.yizhibang.volley.RequestParams;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选结果界面，展示符合筛选条件的联系人列表
 */
public class FilterResultActivity extends AutoLayoutActivity {

    /**
     * The footer row added in initView occupies the position just after the last contact.
     */
    private ListView lv_contact;

    //联系人数量
    private TextView contactCount;
    //联系人集合
    private List<PeopleContactsBean> mList;
    //联系人适配器
    private ContactAdapter adapter;
    //没有查询到的数据的显示
    private TextView none;
    private TextView mTvBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with removeActivity in onDestroy.
        MyApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_filter_result);

        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().removeActivity(this);
    }

    private void initView() {
        lv_contact = ((ListView) findViewById(R.id.lv_contact));

        // The footer is attached before setAdapter, which older ListView versions require. It
        // counts as one extra row.
        View footerView = View.inflate(this, R.layout.item_contact_footer, null);
        lv_contact.addFooterView(footerView);
        contactCount = ((TextView) footerView.findViewById(R.id.tv_contact_count));

        none = ((TextView) findViewById(R.id.tv_none));
        mTvBack = (TextView) findViewById(R.id.tv_back);
    }

    private void initData() {
        // mList and the adapter are created before the request starts, because the callback writes
        // into mList. The adapter is attached only on success.
        mList = new ArrayList<>();
        adapter = new ContactAdapter();

        //获取从筛选界面传递过来的参数
        Intent intent = getIntent();
        int cityID = intent.getIntExtra("filter_city_id", -1);
        int sectID = intent.getIntExtra("filter_sect_id", -1);

        RequestParams params = new RequestParams();
        // A missing extra arrives as -1 and is sent to the server unchanged as the string "-1".
        params.put("citid", String.valueOf(cityID));
        params.put("indid", String.valueOf(sectID));

        // The dialog is final so the callback can close it. Each of the three outcomes below
        // dismisses it.
        final ProgressDialogView dialogView = new ProgressDialogView(this, "筛选中...");
        dialogView.show();

        IRequest.post(this, ApiInterface.CONTACTS_FILTER, FilterContactsBean.class, params, new RequestJsonListener<FilterContactsBean>() {
            @Override
            public void requestSuccess(FilterContactsBean result) {
                // The list is cleared before the status check, so a non-1 code leaves it empty.
                mList.clear();
                if (result.code == 1) {
                    lv_contact.setVisibility(View.VISIBLE);
                    none.setVisibility(View.GONE);

                    int count = 0;
                    List<FilterContactsBean.ContactsData> datas = result.data;
                    if (datas != null) {
                        // Each field is copied across, with uname becoming name and uid becoming
                        // contact_id. The update flags are not copied and stay 0.
                        for (int i = 0; i < datas.size(); i++) {
                            PeopleContactsBean contactsBean = new PeopleContactsBean();
                            FilterContactsBean.ContactsData contactsData = datas.get(i);
                            contactsBean.avatar = contactsData.avatar;
                            contactsBean.name = contactsData.uname;
                            contactsBean.remark = contactsData.remark;
                            contactsBean.company = contactsData.company;
                            contactsBean.contact_id = contactsData.uid;

                            mList.add(contactsBean);
                        }
                        // If data is null, count stays 0. The footer then reads "筛选到0位联系人" while
                        // the list stays visible.
                        count = datas.size();
                    }

                    contactCount.setText("筛选到" + count + "位联系人");
                    // The adapter is attached only after mList is filled, so the first getCount
                    // call sees the full list.
                    lv_contact.setAdapter(adapter);
                    dialogView.dismiss();
                } else {
                    dialogView.dismiss();
                    lv_contact.setVisibility(View.GONE);
                    none.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestError(VolleyError e) {
                dialogView.dismiss();
                lv_contact.setVisibility(View.GONE);
                none.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initEvent() {
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //排除点击底部的footer
                if (position <= mList.size() - 1) {
                    PeopleContactsBean contactsBean = mList.get(position);
                    Intent intent = new Intent(FilterResultActivity.this, ContactDetailActivity.class);
                    intent.putExtra("contact_id", contactsBean.contact_id);
                    startActivity(intent);
                }
            }
        });

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterResultActivity.this.finish();
            }
        });
    }

    private class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while mList is null.
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList != null ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id. Nothing here relies on stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Each row view is inflated once, and its child views are cached in a ViewHolder
            // stored as the tag. Recycled rows reuse the holder and skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(FilterResultActivity.this, R.layout.item_people_contacts, null);
                holder = new ViewHolder();

                holder.tvName = ((TextView) convertView.findViewById(R.id.tv_people_contacts_name));
                holder.tvComment = ((TextView) convertView.findViewById(R.id.tv_people_contacts_comment));
                holder.tvCompany = ((TextView) convertView.findViewById(R.id.tv_people_contacts_company));
                holder.ivMicroBrand = ((ImageView) convertView.findViewById(R.id.iv_contact_update));
                holder.ivPhoto = ((ImageView) convertView.findViewById(R.id.item_people_contact_photo));
                holder.line = convertView.findViewById(R.id.line);

                convertView.setTag(holder);
            } else {
                holder = ((ViewHolder) convertView.getTag());
            }

            PeopleContactsBean contactsBean = ((PeopleContactsBean) getItem(position));

            holder.tvName.setText(contactsBean.name);

            // Both branches set visibility explicitly, because a recycled row may still hold the
            // previous contact's state. The divider line is shown only together with the remark.
            if (!TextUtils.isEmpty(contactsBean.remark)) {
                holder.tvComment.setText(contactsBean.remark);
                holder.tvComment.setVisibility(View.VISIBLE);

                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.tvComment.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
            }

            // A real company name is shown in dark text. A missing one gets placeholder text in
            // grey, and the color is reset each time for recycled rows.
            if (!TextUtils.isEmpty(contactsBean.company)) {
                holder.tvCompany.setText(contactsBean.company);
                holder.tvCompany.setTextColor(Color.parseColor("#333333"));
            } else {
                holder.tvCompany.setText("未填写公司名");
                holder.tvCompany.setTextColor(Color.parseColor("#999999"));
            }

            // A null or whitespace-only avatar URL gets the default photo, which also replaces any
            // image left on a recycled row. Otherwise Picasso shows the default photo while
            // loading and on error. The two network policies stop it from reading or writing its
            // disk cache.
            if (!(contactsBean.avatar == null || TextUtils.isEmpty(contactsBean.avatar.trim()))) {
                Picasso.with(getApplicationContext()).load(contactsBean.avatar)
                        .error(R.mipmap.photo)
                        .networkPolicy(NetworkPolicy.NO_STORE, NetworkPolicy.NO_CACHE)
                        .placeholder(R.mipmap.photo)
                        .into(holder.ivPhoto);
            } else {
                holder.ivPhoto.setImageResource(R.mipmap.photo);
            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views. It is created only in getView and kept as the row's tag.
     */
    private class ViewHolder {
        TextView tvName;
        TextView tvComment;
        TextView tvCompany;
        ImageView ivPhoto;
        ImageView ivMicroBrand;
        View line;
    }

}
