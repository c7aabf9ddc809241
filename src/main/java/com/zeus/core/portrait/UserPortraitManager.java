/*
 * Keeps the user's portrait, which is fetched from the server after login, and a cumulative pay
 * amount in ZeusCache. fetchPortrait holds the parsed portrait in memory and stores it encrypted
 * under core_user_portrait_info. It also replaces the saved pay amount with the server's figure
 * and marks paying users in LoginStorage. getPortraitType restores the cached copy when memory is
 * empty, and whitelist wins over blacklist when classifying. addPayAmount adds local purchases
 * onto the stored total between fetches.
 */
package com.zeus.core.portrait;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zeus.core.ZeusSDK;
import com.zeus.core.api.ServerApi;
import com.zeus.core.cache.ZeusCache;
import com.zeus.core.callback.Callback;
import com.zeus.sdk.tools.LogUtils;
import com.zeus.core.utils.NetworkUtils;
import com.zeus.sdk.login.LoginStorage;

/**
 * Describe:用户画像管理类
 */
public class UserPortraitManager {

    private static final String TAG = UserPortraitManager.class.getName();
    /**
     * Null until a fetch succeeds or getPortraitType restores it from the encrypted cache.
     */
    private static UserPortrait currentPortrait = null;
    private static PortraitType portraitType = PortraitType.NORMAL;

    /**
     * 获取用户画像
     */
    public static void fetchPortrait() {
        Context context = ZeusSDK.getInstance().getContext();
        // Without a context or network the fetch is skipped silently, and any earlier portrait
        // stays in place.
        if (context != null && NetworkUtils.isNetworkAvailable(context)) {
            ServerApi.loadUserPortrait(new Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject result) {
                    UserPortrait portrait = UserPortrait.fromJson(result);
                    if (portrait != null) {
                        LogUtils.d(TAG, "UserPortraitInfo:" + portrait);
                        currentPortrait = portrait;
                        // A portrait flagged as both whitelist and blacklist is classified as
                        // WHITELIST.
                        portraitType = currentPortrait.isWhitelist() ? PortraitType.WHITELIST
                            :
                            currentPortrait.isBlacklist() ? PortraitType.BLACKLIST
                                : PortraitType.NORMAL;
                        // The server amount replaces the local total; because savePayAmount
                        // ignores values of zero or less, a zero from the server keeps the
                        // existing total.
                        savePayAmount(currentPortrait.getPayAmount());
                        //用户是付费用户
                        if (portrait.isPayUser()) {
                            LoginStorage
                                .markPaid(ZeusSDK.getInstance().getContext());//标记该用户为付费用户
                        }
                        ZeusCache.getInstance()
                            .saveStringEncryption("core_user_portrait_info",
                                portrait.toJsonString());
                    }
                }

                @Override
                public void onFailed(int code, String msg) {
                    LogUtils.e(TAG, "Load user portrait failed,code=" + code + ",msg=" + msg);
                }
            });
        }
    }

    /**
     * 新增支付总金额
     *
     * @param payFee 金额
     */
    public static void addPayAmount(int payFee) {
        // A fee of zero or less leaves the stored total unchanged.
        if (payFee > 0) {
            if (ZeusSDK.getInstance().isTestEnv()) {//测试服：华为渠道固定为100，OPPO和美图渠道保持原值，其他渠道乘以100
                String channel = ZeusSDK.getInstance().getChannelName();
                if ("huawei".equals(channel)) {
                    payFee = 100;
                } else if (!"oppo".equals(channel) && !"meitu".equals(channel)) {
                    payFee *= 100;
                }
                savePayAmount(getPayAmount() + payFee);
            } else {
                // Outside the test environment the fee is always scaled by 100; for example, a fee
                // of 6 adds 600 to the stored total.
                savePayAmount(payFee * 100 + getPayAmount());
            }
        }
    }

    /**
     * 返回用户画像标签，当前画像不属于白名单或者黑名单时返回PortraitType.NORMAL。
     */
    public static PortraitType getPortraitType() {
        if (currentPortrait == null) {
            String curPortraitInfo = ZeusCache.getInstance()
                .getStringEncryption("core_user_portrait_info");
            if (!TextUtils.isEmpty(curPortraitInfo)) {
                // If fromJson gives null, currentPortrait stays null and the last computed type,
                // NORMAL at first, is returned.
                currentPortrait = UserPortrait.fromJson(JSON.parseObject(curPortraitInfo));
            }
        }
        if (currentPortrait != null) {
            portraitType = currentPortrait.isWhitelist() ? PortraitType.WHITELIST
                :
                currentPortrait.isBlacklist() ? PortraitType.BLACKLIST : PortraitType.NORMAL;
        }
        return portraitType;
    }

    /**
     * 保存支付总金额
     *
     * @param amount 单位：分
     */
    public static void savePayAmount(int amount) {
        // Amounts of zero or less are ignored, so this method can never reset the stored total to
        // zero.
        if (amount > 0) {
            ZeusCache.getInstance().saveInt("core_pay_amount", amount);
        }
    }

    /**
     * 获取总的支付金
     *
     * @return 单位: 分
     */
    public static int getPayAmount() {
        return ZeusCache.getInstance().getInt("core_pay_amount");
    }
}
