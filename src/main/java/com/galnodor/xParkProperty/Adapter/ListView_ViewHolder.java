/*
 * Inflates a row layout once per new row and stores the holder in the row's tag, so a later get
 * for that recycled row returns the same holder. The setters find a child by id once, cache it in
 * a SparseArray, then change its text, visibility or click listener.
 */
package com.galnodor.xParkProperty.Adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ListView_ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private ListView_ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what get reads back when the list hands this row in again.
        mConvertView.setTag(this);
    }

    public static ListView_ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ListView_ViewHolder(context, parent, layoutId);
        }
        // Relies on a recycled row having been built here, so its tag holds a holder for the same
        // layout.
        return (ListView_ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    private View getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setVisible(int viewId, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden child gives up its space in the row.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }
}
