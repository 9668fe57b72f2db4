/*
 * A small red "隐私" label that attaches itself to the activity window's decor view, pinned to the
 * right edge at mid-height, and switches between visible and gone; show may be called any number
 * of times because the view is added only while it has no parent.
 */
package com.android.boot;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/*
* 屏幕侧边的悬浮按钮，点击重新打开隐私政策
* */
public class AsideFloatButton extends TextView {
    public AsideFloatButton(Activity act) {
        super(act);
        setText("隐私");
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(0xC6, 0x28, 0x28));
        setPadding(24, 16, 24, 16);
    }

    public void show() {
        // Adding a view that already has a parent throws, so this check leaves later show calls
        // changing only the visibility.
        if (getParent() == null) {
            ((ViewGroup) ((Activity) getContext()).getWindow().getDecorView()).addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
