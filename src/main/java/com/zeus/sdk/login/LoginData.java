/*
 * Holds the fields sent to the login server and kept in preferences, and converts them to and from
 * a JSON string with fastjson. Third-party fields are written and read only for the THIRD type.
 * appSign is written but fromJson does not read it back.
 */
package com.zeus.sdk.login;

import com.alibaba.fastjson.JSONObject;

public class LoginData {
	public enum LoginType {
		AUTO, MANUAL, THIRD
	}

	public LoginType loginType;
	public String deviceId;
	public String userName;
	public ThirdPartyInfo thirdInfo;
	public String extension;
	public String appSign;

	public LoginData(LoginType loginType) {
		this.loginType = loginType;
	}

	public LoginData() {
	}

	public static LoginData fromJson(JSONObject object) {
		String loginStr = object.getString("type");
		// valueOf throws IllegalArgumentException for an unknown name and NullPointerException
		// when type is missing.
		LoginType type = LoginType.valueOf(loginStr);
		LoginData result = new LoginData(type);
		result.deviceId = object.getString("deviceId");
		result.userName = object.getString("userName");
		if (type == LoginType.THIRD) {
			String thirdPlat = object.getString("thirdPlat");
			String thirdId = object.getString("thirdId");
			String nickName = object.getString("nickName");
			result.thirdInfo = new ThirdPartyInfo(thirdPlat, thirdId, nickName);
			result.extension = object.getString("extension");
		}
		return result;
	}

	public String toJson() {
		JSONObject object = new JSONObject();
		// fromJson reads this back through LoginType.valueOf, so the stored value must be the
		// constant's name.
		object.put("type", this.loginType);
		object.put("deviceId", this.deviceId);
		object.put("userName", this.userName);
		if (loginType == LoginType.THIRD) {
			// For THIRD, thirdInfo must be non-null or this throws NullPointerException.
			object.put("thirdPlat", this.thirdInfo.thirdPlat);
			object.put("thirdId", this.thirdInfo.thirdId);
			object.put("nickName", this.thirdInfo.nickName);
			object.put("extension", this.extension);
		}
		object.put("appSign", this.appSign);
		return object.toString();
	}

}
