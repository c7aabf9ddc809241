/*
 * Hosts the Unity player and connects it to a payment/analytics platform SDK and an ad SDK.
 * onCreate starts the platform SDK, then the ad SDK. The ad callback listener is registered only
 * from the ad SDK's init callback. Every lifecycle, back-press, result, intent and configuration
 * event is forwarded to the platform SDK. The remaining public methods wrap SDK calls, and
 * asynchronous outcomes go back to the Unity object "Global" through UnitySendMessage, usually as
 * "succ_" or "fail_" strings. ShowVideo and the ad callback share state through _customVal, which
 * carries the caller's value across the asynchronous video playback.
 */
package com.pritaren.tank;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.zeus.sdk.AresAnalyticsAgent;
import com.zeus.sdk.AresSDK;
import com.zeus.sdk.DataCallback;
import com.zeus.sdk.ad.AresAdSdk;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdType;
import com.zeus.sdk.ad.base.IAdCallbackListener;
import com.zeus.sdk.ad.base.IAdListener;
import com.zeus.sdk.base.AresAwardCallback;
import com.zeus.sdk.base.AresInitListener;
import com.zeus.sdk.base.AresPayListener;
import com.zeus.sdk.base.AresPlatform;
import com.zeus.sdk.param.AresToken;
import com.zeus.sdk.param.PayParams;
import com.zeus.sdk.tools.SdkTools;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity
{
    /**
     * Used only by CallPhone's permission request; the answer arrives in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CALL_PHONE_REQUEST_CODE = 1001;
    /**
     * Holds the most recent task scheduled by GotoMarket; each award replaces the previous
     * reference.
     */
    TimerTask task;
    /**
     * A single Timer created with the activity; its background thread runs GotoMarket's delayed
     * callbacks, not the UI thread.
     */
    Timer timer = new Timer();
    /**
     * Written by ShowVideo as the caller's value plus 1000 and read by the ad callback; stays -1
     * until ShowVideo first runs.
     */
    int _customVal = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Order here is platform SDK init, then its onCreate hook, then ad SDK init; ad callbacks
        // are not wired until that init reports back.
        InitSDK();
        AresSDK.getInstance().onCreate();
        InitADSDK();
    }

    @Override
    public void onStart()
    {
        // Like most hooks below, the SDK is notified before the superclass; onDestroy is the
        // exception.
        AresSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onRestart()
    {
        AresSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        AresSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause()
    {
        AresSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onStop()
    {
        AresSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        // Superclass teardown runs first, then the platform SDK, then the ad SDK is shut down.
        super.onDestroy();
        AresSDK.getInstance().onDestroy();
        AresAdSdk.getInstance().exit();
    }

    @Override
    public void onBackPressed()
    {
        // The ad SDK gets the back press first; the default back handling runs only when it
        // returns false.
        if (!AresAdSdk.getInstance().onBackPressed())
        {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        AresSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        AresSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration config)
    {
        AresSDK.getInstance().onConfigurationChanged(config);
        super.onConfigurationChanged(config);
    }

    public void InitSDK()
    {
        AresPlatform.getInstance().init(this, new AresInitListener()
        {
            @Override
            public void onInitResult(int i, String s)
            {
                // No case acts on the init result, so every init code, success or not, is ignored.
                switch (i)
                {
                    default:
                        break;
                }
            }

            @Override
            public void onLoginResult(int i, AresToken aresToken)
            {
                switch (i)
                {
                    // Only login code 5 gets a visible reaction, a long toast; every other code is
                    // ignored.
                    case 5:
                        Toast.makeText(MainActivity.this, "登录失败 ---- Demo提示,请修改", Toast.LENGTH_LONG).show();
                        break;
                }
            }

            @Override
            public void onPayResult(int i, String s)
            {
                // The "0" fallback survives when s is not valid JSON or lacks productId, because
                // getString then throws a JSONException, which is swallowed.
                String productId = "0";
                try {
                    JSONObject _info = new JSONObject(s);
                    productId = _info.getString("productId");
                } catch (JSONException e) { }

                // Success sends "succ_" plus the id and the three failure codes send "fail_" plus
                // the id; for example, payload {"productId":"p1"} with PAY_FAILED sends "fail_p1".
                // Any other code sends nothing.
                switch (i)
                {
                    case AresPlatform.PAY_SUCCESS:
                        UnityPlayer.UnitySendMessage("Global", "PayCallBack", "succ_" + productId);
                        break;

                    case AresPlatform.PAY_FAILED:
                    case AresPlatform.PAY_REFUSED:
                    case AresPlatform.PAY_ORDER_FAILED:
                        UnityPlayer.UnitySendMessage("Global", "PayCallBack", "fail_" + productId);
                        break;
                }
            }

            @Override
            public void onSwitchAccount(AresToken aresToken)
            {

            }

            @Override
            public void onLogout()
            {

            }
        });
    }

    public void InitADSDK(){
        AresAdSdk.getInstance().init(this, new IAdListener() {
            @Override
            public void onAward(String s) {

            }

            @Override
            public void onInitResult(int i, String s) {
                // 在初始化完成回调中设置广告回调监听器
                SetAdCallbackListener();

            }
        });
    }

    public void SetAdCallbackListener(){

        AresAdSdk.getInstance().setAdCallbackListener(new IAdCallbackListener(){

            @Override
            public void onAdCallback(AdType adType, AdCallbackType adCallbackType, String s) {
                // Only a finished video counts; the 1000 offset added by ShowVideo is removed, so
                // ShowVideo(3, loc) stores 1003 and this sends "succ_3".
                if (adType == AdType.VIDEO && adCallbackType == AdCallbackType.PLAY_FINISH) {
                    Debug.Log("zeus---VIDEO-----------PLAY_FINISH");
                    UnityPlayer.UnitySendMessage("Global", "VedioPlayedCallback", "succ_" + (_customVal-1000));
                } else if (adType == AdType.INTERSTITIAL && adCallbackType == AdCallbackType.CLICK_AD) {
                    Debug.Log("zeus---INTERSTITIAL-----------CLICK_AD");
                    UnityPlayer.UnitySendMessage("Global", "InterstitialPlayedCallback", "" + _customVal);
                }
            }
        });
    }

    public static String GetAppVersionName(Context context) {
        // Returns "" when the package lookup throws (the exception is swallowed) or when
        // versionName is null or empty; only a real name is logged.
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (null == versionName || versionName.length() <= 0) {
                versionName = "";
            } else {
                Debug.Log("@#" + versionName);
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    public static void ShowToasta(final String content) {
        // Toasts are posted to the UI thread through UnityPlayer.currentActivity, so this static
        // helper works without an activity reference and from any thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnityPlayer.currentActivity, content, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void OnEvent(String eventId) {
        Debug.Log("zeus----------" + eventId);
        AresAnalyticsAgent.onEvent(eventId);
    }

    public void OnEventValue(String eventId, Map<String, String> args, int value) {
        AresAnalyticsAgent.onEventValue(eventId, args, value);
    }

    public void OnEvent(String eventId, Map<String, String> args) {
        AresAnalyticsAgent.onEvent(eventId, args);
    }

    public void StartLevel(String field) {
        AresAnalyticsAgent.startLevel(field);
    }

    public void FinishLevel(String field) {
        AresAnalyticsAgent.finishLevel(field);
    }

    public void FailLevel(String field) {
        AresAnalyticsAgent.failLevel(field);
    }

    public void OnPlayerLevel(int level) {
        AresAnalyticsAgent.onPlayerLevel(level);
    }

    public void Bonus(double coinAmount, int bonusReason) {
        AresAnalyticsAgent.bonus(coinAmount, bonusReason);
    }

    public void Bonus(String item, int amount, double price, int bonusReason) {
        AresAnalyticsAgent.bonus(item, amount, price, bonusReason);
    }

    public void Buy(String item, int amount, double price) {
        AresAnalyticsAgent.buy(item, amount, price);
    }

    public void Use(String item, int amount, double price) {
        AresAnalyticsAgent.use(item, amount, price);
    }

    public void GetVersionName() {
        // The version string is pushed to Unity as a message instead of being returned; it may be
        // "" as described in GetAppVersionName.
        UnityPlayer.UnitySendMessage("Global", "GetVersionNameCallBack", GetAppVersionName(this));
    }

    public void Pay(String productId, String productName, String productDesc, int price) {

        PayParams params = new PayParams();
        params.setProductId(productId);
        params.setProductName(productName);
        params.setProductDesc(productDesc);
        // The quantity is always 1 and the integer price is passed through as given; the outcome
        // arrives later in onPayResult, not from this call.
        params.setBuyNum(1);
        params.setPrice(price);
        AresPlatform.getInstance().pay(this, params);
    }

    public void OpenEmail() {
        Intent data=new Intent(Intent.ACTION_SENDTO);
        data.setData(Uri.parse("mailto:support@mail.example"));
        Intent intent = Intent.createChooser(data, "请选择邮件类应用");
        startActivity(intent);
    }

    public void CheckPay() {
        AresPlatform.getInstance().checkPay(new AresPayListener() {
            @Override
            public void onResult(int code, String msg) {
                // Only success is reported, with msg appended directly rather than parsed as JSON
                // as in onPayResult; every other code sends nothing.
                switch (code) {
                    case AresPlatform.PAY_SUCCESS:
                        UnityPlayer.UnitySendMessage("Global", "PayCallBack","succ_" + msg);
                        break;
                }
            }
        });
    }

    public boolean CheckCtrl(String msg) {
        return true;
    }

    public boolean CanShowSwich(String mainKey) {
        // The switch state is logged before it is returned.
        boolean b = SdkTools.swichState(mainKey);
        Debug.Log("ForTest"+b);
        return b;
    }

    public long GetStandardTime() {
        return SdkTools.getStandardTime();
    }

    public boolean IsTestEnv() {
        return SdkTools.isTestEnv();
    }

    public void UseRedemptionCode(String code) {
        SdkTools.useRedemptionCode(code, new DataCallback<String>() {
            @Override
            public void onFailed(int i, String s) {
                // The failure payload joins the code and message with an underscore; for example,
                // code 2 with message "x" sends "2_x".
                UnityPlayer.UnitySendMessage("Global", "UseRedemptionCodeCallbackFail", i + "_" + s);
            }

            @Override
            public void onSuccess(String s) {
                UnityPlayer.UnitySendMessage("Global", "UseRedemptionCodeCallbackSucc", s);
            }
        });
    }

    public void ShowExit() {
        // This mirrors onBackPressed: the platform SDK's exit runs only when the ad SDK does not
        // consume the request.
        if (!AresAdSdk.getInstance().onBackPressed()) {
            AresPlatform.getInstance().exitSDK();
        }
    }

    public void ShowToast(String msg) {
        ShowToasta(msg);
    }

    public void CallPhone(String num) {
        // Without the permission, this only asks for it and returns without dialing. Because
        // onRequestPermissionsResult just forwards to the SDK, CallPhone must be called again
        // after the grant.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 申请拨打电话权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    PERMISSION_CALL_PHONE_REQUEST_CODE);
        } else {
            // 如果已经获取则继续后续操作
            Uri uri = Uri.parse("tel:" + num);
            // ACTION_CALL places the call directly, which is why the permission check above is
            // required.
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            startActivity(intent);
        }
    }

    public boolean SkipQQ(String mainKey) {
        return SdkTools.skipQQChat(mainKey);
    }

    public void GotoMarket() {
        SdkTools.gotoMarket(new AresAwardCallback() {
            @Override
            public void onAward(String s) {
                // Each award schedules a fresh task 50 ms later on the timer thread and overwrites
                // the task field; the message is then sent from that background thread.
                task = new TimerTask() {
                    @Override
                    public void run() {
                        Debug.Log("发放奖励回调");
                        UnityPlayer.UnitySendMessage("Global", "GotoMarketCallback","6082");
                    }
                };
                timer.schedule(task, 50);
            }
        });
    }

    public boolean CanShowMarket() {
        return SdkTools.isGotoMarket();
    }

    public String GetChannelName() {
        return SdkTools.getChannelName();
    }

    public String GetCustomParam() {
        return SdkTools.getCustomParam();
    }

    public boolean HasBanner() {
        return true;
    }

    public boolean HasVideo(String loc) {
        // HasVideo and HasInterstitial ask the same hasRewardAd query and differ only in the type
        // they compare against, so for one loc at most one of them is true.
        AdType adType = AresAdSdk.getInstance().hasRewardAd(this, loc);
        return adType == AdType.VIDEO;
    }

    public boolean HasInterstitial(String loc) {
        AdType adType = AresAdSdk.getInstance().hasRewardAd(this, loc);
        return adType == AdType.INTERSTITIAL;
    }

    public boolean HasNative(String loc) {
        return true;
    }

    public boolean HasMore(String loc) {
        return true;
    }

    public void ShowVideo(int customVal, String loc) {
        Debug.Log("zeus--------------ShowVideo");
        // The offset value is read back in onAdCallback once playback finishes; the call itself
        // returns before that.
        _customVal = customVal + 1000;
        AresAdSdk.getInstance().showVideoAd(this, loc);
    }

    public void ShowBanner(int x, String loc) {
        AresAdSdk.getInstance().showBannerAd(this, x, loc);
    }

    public boolean HasInterstitialGift(String loc) {
        return false;
    }

    public void ShowInterstitial(String loc, boolean showTip) {
        Debug.Log("zeus--------------ShowInterstitial");
        // With showTip set, the toast is posted to the UI thread before the interstitial is
        // requested.
        if (showTip)
            ShowToast("点击广告获取奖励");
        AresAdSdk.getInstance().showInterstitialAd(this, loc);
    }

    public void ShowInterstitial(String loc) {
        Debug.Log("zeus--------------ShowInterstitial");
        AresAdSdk.getInstance().showInterstitialAd(this, loc);
    }

    public void CloseAllAd() {
        AresAdSdk.getInstance().closeAd();
    }

    public void CloseAd(int adType) {
        // Codes map as 1 splash, 2 banner, 3 interstitial, 4 native, 5 video; any other code, such
        // as 0 or 9, keeps the BANNER default.
        AdType type = AdType.BANNER;
        if(1 == adType) {
            type = AdType.SPLASH;
        }else if(2 == adType) {
            type = AdType.BANNER;
        }else if(3 == adType) {
            type = AdType.INTERSTITIAL;
        }else if(4 == adType) {
            type = AdType.NATIVE;
        }else if(5 == adType) {
            type = AdType.VIDEO;
        }
        AresAdSdk.getInstance().closeAd(type);
    }

    /**
     * 是否能够显示广告提示框
     * @param context 上下文
     */
    public boolean ShowAdTip(Context context){
        return AresAdSdk.getInstance().showAdTip();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Results are forwarded only to the platform SDK; nothing here completes a pending
        // CallPhone.
        AresSDK.getInstance().onRequestPermissionResult(requestCode,permissions,grantResults);
    }
}
