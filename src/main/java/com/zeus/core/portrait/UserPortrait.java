/*
 * Holds a user's whitelist, blacklist and paying flags and the total paid. fromJson reads them
 * from JSON, and toJsonString writes them back under the same four keys, so a round trip keeps the
 * values.
 */
package com.zeus.core.portrait;

import com.alibaba.fastjson.JSONObject;

/**
 * 用户画像：白名单、黑名单、付费用户及付费总额（分）
 */
public class UserPortrait {
    private boolean whitelist;
    private boolean blacklist;
    private boolean payUser;
    private int payAmount;

    public static UserPortrait fromJson(JSONObject object) {
        // Only a null object yields null. Missing keys become false or 0 through fastjson's
        // getBooleanValue and getIntValue.
        if (object == null) {
            return null;
        }
        UserPortrait portrait = new UserPortrait();
        portrait.whitelist = object.getBooleanValue("whitelist");
        portrait.blacklist = object.getBooleanValue("blacklist");
        portrait.payUser = object.getBooleanValue("payUser");
        portrait.payAmount = object.getIntValue("payAmount");
        return portrait;
    }

    public boolean isWhitelist() {
        return whitelist;
    }

    public boolean isBlacklist() {
        return blacklist;
    }

    public boolean isPayUser() {
        return payUser;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        object.put("whitelist", whitelist);
        object.put("blacklist", blacklist);
        object.put("payUser", payUser);
        object.put("payAmount", payAmount);
        return object.toJSONString();
    }

    @Override
    public String toString() {
        // toString returns the same JSON text, so logging a portrait prints all four fields.
        return toJsonString();
    }
}
