/*
 * Adapts a single-row form for editing an article's basic details. getView inflates one layout
 * holding a title field, a classification row and a photo image. It fills the title once, when the
 * row is created, and rewrites the classification text on every bind. A tap on the classification
 * row reaches this adapter's onClick, which hands the view unchanged to the Callback given in the
 * constructor, so the hosting screen decides what the tap does. The title, classification and icon
 * strings are fixed at construction, and no method here changes them.
 */
package com.wellevex.yunyi.yizhibang.extend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.extend.bean.ExtendArticleListsBean;

import java.util.List;

public class ArticleBasiInfoAdapter extends BaseAdapter  implements View.OnClickListener{

    private Context mContext;
    private List<ExtendArticleListsBean> mLists;

    /**
     * Copied from the constructor arguments; getView reads title and classfyName when binding the
     * row.
     */
    private String title;
    private String classfyName;
    private String icon;

    public ArticleBasiInfoAdapter(Context mContext,Callback callback,String title,String classfyName,String icon) {
        this.mContext = mContext;

        this.mCallback =callback;
        this.title =title;
        this.classfyName =classfyName;
        this.icon =icon;

    }
    @Override
    public int getCount() {
        // The form always has exactly one row, so getView is only asked for position 0 and the tag
        // set on the classification row is 0.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.activity_extend_article_base_info,null);

            holder.et_edit_article_title =(EditText) convertView.findViewById(R.id.et_edit_article_title);

            holder.tv_edit_article_classify =(TextView) convertView.findViewById(R.id.tv_edit_article_classify);
            holder.card_ad_add_photo =(ImageView) convertView.findViewById(R.id.card_ad_add_photo);
            holder.edit_article_classify_btn =(RelativeLayout )convertView.findViewById(R.id.edit_article_classify_btn);
            // The stored title goes in once, when the row is made, so a relayout keeps what was typed.
            holder.et_edit_article_title.setText(title);

            convertView.setTag(holder);
        }else {

            holder = (ViewHolder)convertView.getTag();
        }
        // The listener and tag are set again on every bind, reused row or not, so a tap always
        // arrives at onClick carrying the row's position.
        holder.edit_article_classify_btn.setOnClickListener(this);
        holder.edit_article_classify_btn.setTag(position);
        // Unlike the title, this text is rewritten on each bind, so a reused row still shows
        // classfyName.
        holder.tv_edit_article_classify.setText(classfyName);
        return convertView;
    }

    private static class ViewHolder{

        EditText et_edit_article_title;
        TextView tv_edit_article_classify;
        ImageView card_ad_add_photo;
        RelativeLayout edit_article_classify_btn;
    }


    private Callback  mCallback;
    /**
     * Implemented by the host; click receives the tapped view, whose tag holds the row position.
     */
    public interface  Callback {
        void click(View v);
    }

    @Override
    public void onClick(View v) {
        // Calls the callback without a null check, so a non-null Callback must be passed to the
        // constructor before any tap.
        mCallback.click(v);

    }
}
