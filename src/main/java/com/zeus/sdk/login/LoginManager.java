/*
 * Builds login requests, sends them and keeps the session token. autoLogin (offline games only)
 * reuses the stored LoginData or builds an AUTO one from the device uuid; thirdLogin builds a
 * THIRD one from the caller's platform data. Both go through doLogin, which stamps the app
 * signature, turns the JSON into a checksum and calls ServerApi.userLogin. On success the token is
 * cached in a static field, and the result and login data are saved through LoginStorage.
 * getHeaders later sends that token with the agent strings from setAgentInfo.
 */
package com.zeus.sdk.login;

import android.content.Context;
import android.text.TextUtils;

import com.zeus.core.api.ServerApi;
import com.zeus.core.internal.crypto.CryptoHelper;
import com.zeus.core.device2.AppSignUtils;
import com.zeus.core.device2.UuidManager;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.config.HostResolver;
import com.zeus.sdk.tools.InnerTools;
import com.zeus.sdk.tools.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginManager {
	private static final String TAG = LoginManager.class.getName();
	/**
	 * In-memory copy of the token, filled by a successful login or lazily from storage.
	 */
	private static String token;

	private static String selfAgent;
	private static String customUa;

	private static LoginData buildThirdLoginData(Context context, ThirdPartyInfo thirdInfo, String extension) {
		LoginData loginData = null;
		// Either the id or the extension is enough. thirdLogin checks the same and always passes a
		// new info, so from that path this never returns null.
		if (thirdInfo != null && (!TextUtils.isEmpty(thirdInfo.thirdId) || !TextUtils.isEmpty(extension))) {
			loginData = new LoginData(LoginData.LoginType.THIRD);
			loginData.deviceId = UuidManager.getUuid(context);
			loginData.userName = "";
			loginData.thirdInfo = thirdInfo;
			loginData.extension = extension;
		} else {
			LogUtils.e(TAG, "Third key is empty!");
		}
		return loginData;
	}

	public static String getToken(Context context) {
		// An empty token is reread from storage on each call; storage yields an empty string when
		// none was saved.
		if (TextUtils.isEmpty(token)) {
			token = LoginStorage.loadToken(context);
		}
		return token;
	}

	/**
	 * Returns null, not an empty map, when the facade reports no login, so callers must check.
	 * Header values stay null until setAgentInfo runs.
	 */
	public static Map<String, String> getHeaders() {
		Map<String, String> headers = null;
		if (com.zeus.sdk.facade.LoginManager.isLoggedIn()) {
			headers = new HashMap<String, String>();
			headers.put("Self-Agent", selfAgent);
			headers.put("Custom-UA", customUa);
			headers.put("token", LoginManager.getToken(AresSDK.getInstance().getApplicationContext()));
		}
		return headers;
	}

	public static void autoLogin(final Context context, DataCallback<LoginResult> callback) {

		LogUtils.d(TAG, "User auto login");

		if (!InnerTools.isNetworkAvailable()) {
			LogUtils.e(TAG, "User auto login,but network unavailable");
			callback.onFailed(110, "User auto login,but network unavailable");
			return;
		}

		String appKey = HostResolver.getAppKey();
		if (TextUtils.isEmpty(appKey)) {
			callback.onFailed(103, "NO AppKey");
			return;
		}
		// Only offline games log in automatically; stored login data of any type, THIRD included,
		// is replayed as it is.
		if (HostResolver.isOfflineGame(context)) {
			LoginData loginData = LoginStorage.loadLoginData(context);
			if (loginData == null) {
				loginData = buildAutoLoginData(context);
			}

			LogUtils.d(TAG, "login type:" + loginData.loginType);
			doLogin(context, loginData, callback);
		} else {
			LogUtils.d(TAG, "online game, no need auto login");
			callback.onFailed(36, "No need auto login");
		}
	}

	private static void doLogin(final Context context, final LoginData loginData, final DataCallback<LoginResult> callback) {
		// Set on the shared object before toJson, so the signature is both sent and later saved
		// with the login data.
		loginData.appSign = AppSignUtils.getAppSign(context);
		String loginContent = loginData.toJson();
		if (TextUtils.isEmpty(loginContent)) {
			if (callback != null) {
				callback.onFailed(5, "login data error.");
			}
			return;
		}

		LogUtils.d(TAG, "login:" + loginContent);
		// The checksum of the JSON, not the JSON itself, is what ServerApi.userLogin receives.
		String checksum = CryptoHelper.getChecksum(loginContent);
		LogUtils.d(TAG, "checksum:" + checksum);

		ServerApi.userLogin(checksum, new DataCallback<LoginResult>() {
			@Override
			public void onFailed(int errCode, String errMsg) {
				if (callback != null) {
					callback.onFailed(errCode, errMsg);
				}

			}

			@Override
			public void onSuccess(LoginResult loginResult) {
				// The token is set in memory before saving, so getToken returns it even before the
				// apply write reaches disk.
				token = loginResult.token;
				LoginStorage.saveUser(context, loginResult);
				LoginStorage.saveLoginData(context, loginData);
				if (callback != null) {
					callback.onSuccess(loginResult);
				}
			}
		});

	}

	public static void thirdLogin(final Context context, String thirdPlat, String thirdId, String nickName, String extension, DataCallback<LoginResult> callback) {

		LogUtils.d(TAG, "User third login");

		if (!InnerTools.isNetworkAvailable()) {
			LogUtils.e(TAG, "User third login,but network unavailable");
			callback.onFailed(110, "User third login,but network unavailable");
			return;
		}

		String appKey = HostResolver.getAppKey();
		if (TextUtils.isEmpty(appKey)) {
			if (callback != null) {
				callback.onFailed(103, "NO APP KEY");
			}
			return;
		}

		// Rejected only when both are empty; either one alone is accepted.
		if (TextUtils.isEmpty(thirdId) && TextUtils.isEmpty(extension)) {
			if (callback != null) {
				callback.onFailed(105, "NO THIRD ID");
			}
			return;
		}

		ThirdPartyInfo thirdPartyInfo = new ThirdPartyInfo(thirdPlat, thirdId, nickName);
		LoginData loginData = buildThirdLoginData(context, thirdPartyInfo, extension);
		doLogin(context, loginData, callback);
	}

	public static void setAgentInfo(String self, String customAgent) {
		selfAgent = self;
		customUa = customAgent;
	}

	private static LoginData buildAutoLoginData(Context context) {
		LoginData loginData = new LoginData(LoginData.LoginType.AUTO);
		loginData.deviceId = UuidManager.getUuid(context);
		loginData.userName = "";
		return loginData;
	}


}
