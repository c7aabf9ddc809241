/*
 * Login data that round-trips through fastjson. fromJson reads each field, giving 0 for an absent
 * userId and null for an absent loginUser. toJson writes the fields back and leaves out loginUser
 * when it is null. getSummary builds a log line without the token or nickname.
 */
package com.zeus.sdk.login;

import com.alibaba.fastjson.JSONObject;

public class LoginResult {
	public String token;
	public long userId;
	public String userName;
	public String nickName;
	public String account;
	public LoginUser loginUser;

	public static LoginResult fromJson(JSONObject object) {
		LoginResult result = new LoginResult();
		result.token = object.getString("token");
		result.userId = object.getLongValue("userId");
		result.userName = object.getString("userName");
		result.nickName = object.getString("nickName");
		result.account = object.getString("account");
		result.loginUser = LoginUser.fromJson(object.getJSONObject("loginUser"));
		return result;
	}

	public String toJson() {
		JSONObject object = new JSONObject();
		object.put("token", token);
		object.put("userId", userId);
		object.put("userName", userName);
		object.put("nickName", nickName);
		object.put("account", account);
		if (loginUser != null) {
			object.put("loginUser", loginUser.toJsonObject());
		}
		return object.toString();
	}

	public String getSummary() {
		return "userId=" + userId + ", userName=" + userName + ", account=" + account;
	}
}
