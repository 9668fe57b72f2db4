/*
 * On launch, reads the consent flag through PrivacyPop: if consent is still pending, it opens the
 * consent popup half a second later; otherwise it finishes itself and starts MainActivity.
 */
package com.android.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

public class FirstActivity extends Activity {
    public Activity instance=null;
    public PrivacyPop mPrivacyPop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance=this;
        mPrivacyPop = new PrivacyPop(this);
        if(mPrivacyPop.isFirstLogin()){
            // The popup opens non-dismissable, so only its agree or cancel buttons close it, and
            // agreeing moves on to MainActivity.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    mPrivacyPop.init(false,"FirstActivity");
                }
            }, 500);
        }else{
            finish();
            Intent intent = new Intent(instance, MainActivity.class);
            instance.startActivity(intent);
        }
    }
}
