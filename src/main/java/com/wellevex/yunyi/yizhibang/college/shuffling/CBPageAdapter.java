/*
 * Pager adapter that builds every page anew. instantiateItem asks the creator for a fresh holder,
 * lets it create and bind the view, and adds that view to the container; destroyItem removes it.
 * The view itself is the page key, which isViewFromObject checks by identity.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的页面适配器：每一页由 holderCreator 新建一个 Holder 来生成和绑定
 */
public class CBPageAdapter<T> extends PagerAdapter {

    private CBViewHolderCreator holderCreator;
    private List<T> mDatas;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        @SuppressWarnings("unchecked")
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        // Binding happens before the view is added to the container, so UpdateUI runs on a
        // detached view.
        holder.UpdateUI(container.getContext(), position, mDatas.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 每一页的视图：先 createView，再 UpdateUI 绑定该页数据
     */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }
}
