/*
 * Generic RecyclerView adapter that inflates the layout a subclass names for each view type. It
 * hands each element of the caller's list to bindData as an untyped Object. One click listener is
 * attached per created holder, and it reports the holder's current position to whatever was
 * registered through setOnItemClickListener.
 */
package com.wellevex.yunyi.yizhibang.college.shuffling.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用的 RecyclerView 适配器：子类给出条目布局并绑定数据。
 * 持有调用者的列表本身，列表改变后调用 notifyDataSetChanged 即可。
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    /**
     * Wildcard list, so bindData receives Object and subclasses must cast it themselves; a null
     * list counts as zero items.
     */
    private List<?> mData;
    private OnItemClickListener mListener;

    public BaseRecyclerAdapter(Context context, List<?> data) {
        mContext = context;
        mData = data;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, Object item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at creation, because a holder
                // is rebound to other positions. NO_POSITION, seen while an item is being removed,
                // is ignored, and so is any click made before a listener is set.
                int pos = holder.getAdapterPosition();
                if (mListener != null && pos != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(v, pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, position, mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }
}
