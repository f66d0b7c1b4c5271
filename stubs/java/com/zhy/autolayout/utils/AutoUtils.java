// Stand-in for the AutoLayout library, which no registry serves: its one member that the app
// calls. Sizes written in px for the design width that the manifest's "design_width" meta-data
// gives are scaled to the screen's width.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {
    // Rows already scaled: a recycled row is not scaled again.
    private static final Set<View> scaled = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void autoSize(View view) {
        if (!scaled.add(view)) return;
        Context context = view.getContext();
        float designWidth;
        try {
            designWidth = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getInt("design_width");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        scale(view, context.getResources().getDisplayMetrics().widthPixels / designWidth);
    }

    private static void scale(View view, float ratio) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * ratio);
            if (lp.height > 0) lp.height = Math.round(lp.height * ratio);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.setMargins(Math.round(mlp.leftMargin * ratio), Math.round(mlp.topMargin * ratio),
                        Math.round(mlp.rightMargin * ratio), Math.round(mlp.bottomMargin * ratio));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * ratio), Math.round(view.getPaddingTop() * ratio),
                Math.round(view.getPaddingRight() * ratio), Math.round(view.getPaddingBottom() * ratio));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * ratio);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) scale(group.getChildAt(i), ratio);
        }
    }
}
