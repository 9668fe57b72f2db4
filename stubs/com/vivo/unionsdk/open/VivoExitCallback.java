// Stand-in for vivo's union SDK (a sign-in/billing SDK that no registry serves): only what the game calls.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
