/*
 * Wraps the internal com.zeus.sdk.login.LoginManager to run either a third-party token login or an
 * automatic login, and tracks the outcome in the static loggedIn flag. On success, both paths set
 * the flag, start the post-login modules through initModules and load analytics data; on failure
 * they clear the flag. The third-party path also turns the LoginResult into an AresToken for the
 * caller, while the auto path only reports a platform event. Both methods return at once, and
 * exceptions thrown while starting a request are caught and logged instead of reaching the caller.
 */
package com.zeus.sdk.facade;

import com.zeus.core.module.log.LogInit;
import com.zeus.core.device.DeviceInfoReporter;
import com.zeus.core.location.LocationManager;
import com.zeus.core.analytics.AnalyticsManager;
import com.zeus.core.portrait.UserPortraitManager;
import com.zeus.core.utils.CPDebugLogUtils;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.config.HostResolver;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.login.LoginResult;
import com.zeus.sdk.login.LoginUser;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.tools.LogUtils;

/**
 * Describe: 登录管理类
 */
public class LoginManager {
    private static final String TAG = LoginManager.class.getName();
    /**
     * Read through isLoggedIn, for example by PaymentManager.checkRedeemCode; it holds the outcome
     * of whichever login callback ran last.
     */
    private static boolean loggedIn = false;
    /**
     * Only tries the automatic path, and autoLogin does nothing unless HostResolver enables it.
     */
    public static void startLogin() {
        autoLogin();
    }

    /********************************************THIRD LOGIN START*****************************************************/

    /**
     * 使用第三方平台的Token登录，登录成功后回调{@link DataCallback#onSuccess(Object)}，参数为{@link AresToken}，失败通过DataCallback抛出错误信息。
     *
     * @param platform 平台来源
     * @param userId   平台UserId
     * @param token    平台token
     * @param extension 透传参数
     * @param callback 登录结果回调
     */
    public static void loginWithThirdParty(String platform, String userId,
        String token, String extension, final DataCallback<AresToken> callback) {
        try {
            CPDebugLogUtils.d("start third login.");
            com.zeus.sdk.login.LoginManager
                .thirdLogin(AresSDK.getInstance().getApplicationContext(), platform, userId, token, extension,
                    new DataCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult result) {
                            AresToken aresToken = new AresToken();
                            LoginUser loginUser = result.loginUser;
                            // A result without loginUser counts as a failure with code -1, even
                            // though the request itself succeeded.
                            if (loginUser != null) {
                                aresToken.setSuc(true);
                                aresToken.setUserID(loginUser.userId);
                                aresToken.setSdkUserID(loginUser.sdkUserId);
                                aresToken.setExtension(loginUser.extension);
                                aresToken.setUserName(result.userName);
                                aresToken.setToken(result.token);
                                if(callback != null) {
                                    // The caller is notified before loggedIn is set and before the
                                    // modules start, so isLoggedIn checked inside the caller's
                                    // onSuccess still returns the earlier value.
                                    callback.onSuccess(aresToken);
                                }
                                loggedIn = true;
                                initModules();
                                AnalyticsManager.getInstance().loadData();
                                CPDebugLogUtils.d("login success:" + result.getSummary());
                            } else {
                                if(callback != null) {
                                    callback.onFailed(-1, "extendInfo is null.");
                                }
                                loggedIn = false;
                                CPDebugLogUtils.d("login failed.");
                            }
                        }

                        @Override
                        public void onFailed(int i, String s) {
                            if(callback != null) {
                                callback.onFailed(i, s);
                            }
                            loggedIn = false;
                            CPDebugLogUtils.d("login failed.");
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /********************************************THIRD LOGIN END*****************************************************/

    /********************************************AUTO LOGIN START*****************************************************/

    public static void autoLogin() {
        try {
            // When auto login is disabled nothing runs, and loggedIn keeps its previous value.
            if (HostResolver
                .isAutoLoginEnabled(AresSDK.getInstance().getApplicationContext())) {
                CPDebugLogUtils.d("start auto login.");
                com.zeus.sdk.login.LoginManager
                    .autoLogin(AresSDK.getInstance().getApplicationContext(),
                        new DataCallback<LoginResult>() {
                            @Override
                            public void onSuccess(LoginResult result) {
                                LogUtils.i(TAG, "Login success.");
                                // Event 1 is reported to the platform only on success; a failure
                                // sends no event.
                                AresPlatform.getInstance().onEvent(1, "login success.");
                                loggedIn = true;
                                initModules();
                                AnalyticsManager.getInstance().loadData();
                                CPDebugLogUtils.d("login success:" + result.getSummary());
                            }

                            @Override
                            public void onFailed(int i, String s) {
                                // A failure only clears the flag and logs; no retry is scheduled
                                // here.
                                LogUtils.e(TAG, "Login failed, Do nothing");
                                loggedIn = false;
                                CPDebugLogUtils.d("login failed.");
                            }
                        });
            }
        } catch (Exception ex) {
            LogUtils.e(TAG, "Exception", ex);
        }
    }

    /**
     * 初始化模块
     */
    private static void initModules() {
        LocationManager.refresh();
        DeviceInfoReporter.report();
        LogInit.init();
        UserPortraitManager.fetchPortrait();
    }

    /********************************************AUTO LOGIN END*****************************************************/
}
