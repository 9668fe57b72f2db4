// Stand-in for vivo's union SDK (a sign-in/billing SDK that no registry serves): only what the game calls.
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
