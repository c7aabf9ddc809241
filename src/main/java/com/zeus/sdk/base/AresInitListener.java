/*
 * Game-side listener for init, login, account switch, logout and pay results. AresPlatform reports
 * a pay result as a code plus a JSON string holding productId.
 */
package com.zeus.sdk.base;

import com.zeus.sdk.param.AresToken;

public interface AresInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, AresToken token);

    void onSwitchAccount(AresToken token);

    void onLogout();

    void onPayResult(int code, String msg);
}
