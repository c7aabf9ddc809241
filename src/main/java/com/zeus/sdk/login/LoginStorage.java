/*
 * Persists the login result, token and login data in the private preferences file user_pref. User
 * id, display account and pay id are served from static caches filled lazily from the stored user.
 * saveUser replaces the cached user and resets the derived caches, so the getters rebuild them
 * from the new result. Writes use apply, so the static fields change at once while the disk write
 * completes later.
 */
package com.zeus.sdk.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zeus.sdk.tools.LogUtils;

public class LoginStorage {
    private static final String TAG = LoginStorage.class.getName();
    /**
     * Zero means not cached; getUserId and getPayId retry loading while the value is not positive.
     */
    private static Long cachedUserId = 0L;
    private static Long cachedPayId = 0L;

    private static String cachedAccount = null;
    /**
     * Process-local guard, so markPaid writes has_paid at most once per process.
     */
    private static boolean hasPaid = false;
    private static LoginResult cachedUser;

    /**
     * Returns null for a null context or when nothing is stored; a parse failure from fastjson is
     * thrown to the caller.
     */
    public static LoginResult loadUser(Context context) {
        String userStr = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            userStr = sp.getString("user_default", "");
            LogUtils.d(TAG, "saved user:" + userStr);
        }
        if (!TextUtils.isEmpty(userStr)) {
            return LoginResult.fromJson(JSON.parseObject(userStr));
        }
        return null;
    }

    public static void saveLoginData(Context context, LoginData loginData) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String loginDataStr = loginData.toJson();
            // Empty JSON is skipped, which keeps any earlier stored value; the editor is applied
            // either way.
            try {
                if (TextUtils.isEmpty(loginDataStr)) {
                    loginDataStr = null;
                }
                if (loginDataStr != null) {
                    editor.putString("login_data_default", loginDataStr);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Encrypter error!");
            }
            editor.apply();
        }
    }

    public static void saveUser(Context context, LoginResult loginResult) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String token = loginResult.token;
            // An empty token leaves the previously stored token in place.
            if (!TextUtils.isEmpty(token)) {
                editor.putString("token", token);
            }
            String userStr = loginResult.toJson();
            // Derived caches are reset to their empty values, so the next getter reads from this
            // user rather than the previous one.
            cachedUser = loginResult;
            cachedUserId = 0L;
            cachedPayId = 0L;
            cachedAccount = null;

            try {
                if (TextUtils.isEmpty(userStr)) {
                    userStr = null;
                }
                if (userStr != null) {
                    editor.putString("user_default", userStr);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "Encrypter error!");
            }
            editor.apply();
        }
    }

    public static LoginData loadLoginData(Context context) {
        String loginStr = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            loginStr = sp.getString("login_data_default", "");
        }

        if (!TextUtils.isEmpty(loginStr)) {
            return LoginData.fromJson(JSON.parseObject(loginStr));
        }
        return null;
    }


    public static String loadToken(Context context) {
        String token = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            token = sp.getString("token", "");
        }

        return token;
    }

    /**
     * Loads the user once if it is not cached; with no stored user this returns 0.
     */
    public static Long getUserId(Context context) {
        if (cachedUserId <= 0) {
            if (cachedUser == null) {
                cachedUser = loadUser(context);
            }
            if (cachedUser != null) {
                cachedUserId = cachedUser.userId;
            }
        }
        return cachedUserId;
    }

    /**
     * A non-empty nick name wins over the account. Example: nickName empty and account set gives
     * the account. Returns null when no user is stored.
     */
    public static String getAccount(Context context) {
        if (TextUtils.isEmpty(cachedAccount)) {
            if (cachedUser == null) {
                cachedUser = loadUser(context);
            }
            if (cachedUser != null) {
                if (TextUtils.isEmpty(cachedUser.nickName)) {
                    cachedAccount = cachedUser.account;
                } else {
                    cachedAccount = cachedUser.nickName;
                }
            }
        }
        return cachedAccount;
    }

    public static Long getPayId(Context context) {
        // payId comes from the nested loginUser and stays 0 when that is null.
        if (cachedPayId <= 0) {
            if (cachedUser == null) {
                cachedUser = loadUser(context);
            }
            if (cachedUser != null) {
                if (cachedUser.loginUser != null) {
                    cachedPayId = cachedUser.loginUser.payId;
                }
            }
        }
        return cachedPayId;
    }
    public static void markPaid(Context context) {
        if (!hasPaid && context != null) {
            SharedPreferences sp = context.getSharedPreferences("user_pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("has_paid", true);
            editor.apply();
            hasPaid = true;
        }
    }
}
