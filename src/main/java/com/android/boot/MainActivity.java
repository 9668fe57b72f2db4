/*
 * An activity whose only work on creation is passing itself to the shared VivoSdk.instance for
 * init.
 */
package com.android.boot;

import android.app.Activity;
import android.os.Bundle;

/*
* 游戏主界面：游戏本身不在此代码中，这里只启动vivo SDK
* */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VivoSdk.instance.init(this);
    }
}
