/*
 * Nested login user record. fromJson returns null for a null object and reads absent numbers as 0,
 * while toJsonObject puts all four keys.
 */
package com.zeus.sdk.login;

import com.alibaba.fastjson.JSONObject;

public class LoginUser {
	public long userId;
	public String sdkUserId;
	public String extension;
	public long payId;

	public static LoginUser fromJson(JSONObject object) {
		// Lets LoginResult.fromJson pass an absent loginUser straight through as null.
		if (object == null) {
			return null;
		}
		LoginUser user = new LoginUser();
		user.userId = object.getLongValue("userId");
		user.sdkUserId = object.getString("sdkUserId");
		user.extension = object.getString("extension");
		user.payId = object.getLongValue("payId");
		return user;
	}

	public JSONObject toJsonObject() {
		JSONObject object = new JSONObject();
		object.put("userId", userId);
		object.put("sdkUserId", sdkUserId);
		object.put("extension", extension);
		object.put("payId", payId);
		return object;
	}
}
