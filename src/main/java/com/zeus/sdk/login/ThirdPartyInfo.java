/*
 * Plain holder for a third-party platform name, the user id on that platform and a nickname, all
 * set together in the constructor.
 */
package com.zeus.sdk.login;

public class ThirdPartyInfo {
	public String thirdPlat;
	public String thirdId;
	public String nickName;

	public ThirdPartyInfo(String thirdPlat, String thirdId, String nickName) {
		this.thirdPlat = thirdPlat;
		this.thirdId = thirdId;
		this.nickName = nickName;
	}
}
