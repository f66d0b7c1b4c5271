/*
 * Generic ListView adapter backed by a list, where subclasses supply only convert, which fills one
 * row from its item. getView gets a holder from ListView_ViewHolder.get for the row layout and
 * calls convert with the item at that position. It then passes the holder's view through
 * AutoUtils.autoSize before returning it.
 */
package com.galnodor.xParkProperty.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public abstract class ListView_CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    /**
     * Stored as passed, not copied, and must not be null, since getCount and getItem read it
     * directly.
     */
    protected List<T> mDatas;
    protected final int mItemLayoutId;

    public ListView_CommonAdapter(Context context,  List<T> mDatas , int itemLayoutId) {
        this.mContext=context;
        this.mInflater=LayoutInflater.from(mContext);
        this.mDatas=mDatas;
        this.mItemLayoutId=itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
     public View getView(int position, View convertView, ViewGroup parent) {
        final ListView_ViewHolder viewHolder = getViewHolder(position, convertView,  parent);
        convert(viewHolder, getItem(position));
        View view=viewHolder.getConvertView();
        AutoUtils.autoSize(view);
        return view;
    }

    private ListView_ViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        return ListView_ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
    }
    public  abstract void convert(ListView_ViewHolder holder, T t);
}
