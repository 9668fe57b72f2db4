/*
 * Holds one shared instance that starts VivoUnionSDK and exits the app. init marks the SDK ready
 * and starts it with privacy marked as passed; exit ends the process at once if init was never
 * called, and otherwise asks the SDK to confirm first.
 */
package com.android.boot;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoSdk {
    public static VivoSdk instance = new VivoSdk();

    private Boolean sdkIsReady = false;

    public void init(final Activity activity){
        sdkIsReady = true;
        VivoConfigInfo info = new VivoConfigInfo();
        info.setPassPrivacy(true);
        VivoUnionSDK.initSdk(activity, AppConst.AppId, AppConst.isDebug, info);
    }

    public void exit(final Activity activity) {
        if(!sdkIsReady){
            System.exit(0);
            activity.finish();
            return;
        }
        // Confirming ends the process; cancelling leaves the app running.
        VivoUnionSDK.exit(activity, new VivoExitCallback(){

            @Override
            public void onExitConfirm() {
                System.exit(0);
                activity.finish();
            }

            @Override
            public void onExitCancel() {

            }
        });
    }

}
