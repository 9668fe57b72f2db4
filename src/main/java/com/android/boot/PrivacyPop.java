/*
 * Shows a privacy consent popup over an activity and stores the answer in shared preferences under
 * the key "first", which isFirstLogin reads. showPrivacy builds the popup text, links the two
 * policy titles to WebViewActivity, and wires the buttons: agree stores false and, from the launch
 * screen, opens MainActivity; cancel stores true and exits through VivoSdk. Dismissing the popup
 * brings up a floating button whose click reopens it as dismissable, and showing the popup hides
 * that button again.
 */
package com.android.boot;

import static android.content.Context.MODE_PRIVATE;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garladex.mmw.vivo.R;

public class PrivacyPop
{
    public Activity instance=null;
    public String uiName=null;
    /**
     * Created on the first showFloatButton call and reused after that.
     */
    AsideFloatButton floatButton=null;


    /**
     * Reopens the popup as dismissable, so a user who has already seen it can close it by tapping
     * outside it or on its background.
     */
    View.OnClickListener floatClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (floatButton != null) {
               showPrivacy(true);
            }
        }
    };

    public PrivacyPop(Activity act){
        instance=act;
    }
    /**
     * Created on the first showPrivacy call and reused; its content view is replaced on every
     * call.
     */
    PopupWindow popupWindow=null;
    /**
     * Stores the caller's name, which the agree button checks to decide whether to leave the
     * launch screen for MainActivity.
     */
    public void init(final boolean isDissmiss ,String ui){
        uiName=ui;
        showPrivacy(isDissmiss);
    }
    /**
     * Reads the same file and key that the agree and cancel buttons write; a missing key defaults
     * to true, so both a fresh install and a cancelled consent count as first login.
     */
    boolean isFirstLogin() {
        SharedPreferences sp = instance.getSharedPreferences(AppConst.GameName_EN, MODE_PRIVATE);
        if(sp.getBoolean("first", true)){
            return true;
        }else{
            return false;
        }
    }
    public void showFloatButton()
    {
        if(floatButton==null){
            floatButton = new AsideFloatButton(instance);
            floatButton.setOnClickListener(floatClick);
        }
        floatButton.show();
    }
    public void hideFloatButton()
    {
        if(floatButton!=null){
            floatButton.hide();
        }
    }
    /**
     * With isDissmiss true the user can close the popup by tapping outside it or on its
     * background; with false, only agree or cancel close it.
     */
    public void showPrivacy(final boolean isDissmiss)
    {
        // A fresh view is inflated on every call, so its spans and listeners are attached anew
        // each time.
        View contentView = LayoutInflater.from(instance).inflate(R.layout.dialog_privacy_show, null);
        instance.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//增加灰度
        if(popupWindow==null){
            // Focusable is false.
            popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);//Width，Height
        }
        popupWindow.setContentView(contentView);
        popupWindow.setClippingEnabled(false);

        if (isDissmiss) {
            popupWindow.setOutsideTouchable(true); //设置popupWindow外部区域是否可以点击
        } else {
            popupWindow.setOutsideTouchable(false); //设置popupWindow外部区域是否可以点击
        }
        /*PopupWindow的Focusable如果设置为true和false 决定了我们在弹出PopupWindow后是否可以获得点击事件
        如果设置为true那么当显示此PopupWindow后不能响应返回键和菜单键而且其他View的获得不到点击事件
        如果需要响应这两个键需要实现onKeyListener监听事件。
        当设置Focusable为false后PopupWindow不能获取焦点但是能获得点击事件。*/
        if(contentView != null) {
            final TextView contentText = contentView.findViewById(R.id.tv_content);

            View background = contentView.findViewById(R.id.lv_all);

            background.getBackground().setAlpha(0);//背景透明
            background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDissmiss) {
                        popupWindow.dismiss();
                    }
                }
            });
            TextView cancelButton = contentView.findViewById(R.id.tv_cancel);
            TextView agreeButton=contentView.findViewById(R.id.tv_agree);

            SpannableStringBuilder ssb = new SpannableStringBuilder();
            // The span offsets below count characters of this string: five characters come before
            // 《用户协议》, which takes indices 5 to 10 (end 11, exclusive); 和 is index 11, and 《隐私政策》
            // takes indices 12 to 17 (end 18). Any edit to the text before these titles shifts
            // them, and the offsets must change with it.
            String content = "请仔细阅读《用户协议》和《隐私政策》全部内容。在您同意此政策后，首次启动会收集您的AndroidID、Mac地址、基站位置、IMEIIMSI和应用安装列表，以保障APP政策数据统计和安全管理。"
                    + "\n客服邮箱：support@mail.example";
            ssb.append(content);// 把上面给文字赋值给ssb
            // 给《用户协议》添加点击事件
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Opens the agreement page in WebViewActivity, passing its address and title
                    // as the "url" and "title" extras; the second span does the same for the
                    // privacy policy.
                    Intent intent=new Intent(instance,WebViewActivity.class);
                    intent.putExtra("url",AppConst.Useragreement);
                    intent.putExtra("title","用户协议");
                    instance.startActivity(intent);
                }

                // Colors the link with R.color.gaoqing and removes the default underline.
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //去掉字体显示默认的下划线样式
                    ds.setColor(instance.getResources().getColor(R.color.gaoqing));
                    ds.setUnderlineText(false);
                }
            }, 5, 11, 0);// 5代表起始下标坐标，11代表终点坐标

            // 给《隐私政策》添加点击事件
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent=new Intent(instance,WebViewActivity.class);
                    intent.putExtra("url",AppConst.Privacypolicy);
                    intent.putExtra("title","隐私政策");
                    instance.startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //去掉字体显示默认的下划线样式
                    ds.setColor(instance.getResources().getColor(R.color.gaoqing));
                    ds.setUnderlineText(false);
                }
            }, 12, 18, 0);// 同上

            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpans.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());// 点击相应文字触发对应事件的关键代码
            contentText.setText(ssb, TextView.BufferType.SPANNABLE);// 将文字说明给TextView填充文字
            //退出游戏
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Storing true keeps consent pending, so the next launch shows the popup again
                    // before the app exits through VivoSdk.
                    instance.getSharedPreferences(AppConst.GameName_EN, MODE_PRIVATE).edit().putBoolean("first", true).apply();
                    popupWindow.dismiss();
                    VivoSdk.instance.exit(instance);
                }
            });
            //同意政策
            agreeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply writes to disk in the background, but the in-memory value changes at
                    // once, so isFirstLogin returns false right after this.
                    instance.getSharedPreferences(AppConst.GameName_EN, MODE_PRIVATE).edit().putBoolean("first", false).apply();
                    popupWindow.dismiss();
                    // Only when the popup was opened by FirstActivity does agreeing replace the
                    // launch screen with MainActivity; anywhere else the popup simply closes.
                    if(uiName=="FirstActivity"){
                        instance.finish();
                        Intent intent = new Intent(instance, MainActivity.class);
                        instance.startActivity(intent);
                    }
                }
            });
        }
        // If the popup is already showing, only its content and settings are refreshed.
        if(!popupWindow.isShowing()){
            hideFloatButton();
            popupWindow.showAtLocation(instance.getWindow().getDecorView(),Gravity.CENTER, 0,0);//Gravity，x，y
        }
        // Set on every call, so any dismissal, whether by a button or by an outside tap, brings
        // the float button back in place of the popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                showFloatButton();
            }
        });

    }
}
