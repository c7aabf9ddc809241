/*
 * Bridges a Unity game to a platform SDK for login and payment, an ad SDK and an analytics agent.
 * onCreate starts the platform SDK, forwards onCreate to it, then starts the ad SDK, whose init
 * result registers the ad callback listener. Each lifecycle override forwards its event to the
 * platform SDK. Unity-facing methods such as Pay, ShowVideo, CheckPay and UseRedemptionCode start
 * SDK work whose results come back later and are sent to the Unity object "Global" with
 * UnitySendMessage. The field _customVal is shared between ShowVideo and the ad callback, so a
 * finished video reports the value the caller passed in.
 */
package com.peldera.offroad.free;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
	/**
	 * Request code CallPhone uses when it asks for the call-phone permission.
	 */
	private static final int PERMISSION_CALL_PHONE_REQUEST_CODE = 1001;
	/**
	 * Becomes true once the market callback in GotoMarket reports an award.
	 */
	private boolean MarketState = false;
	public String proudctId;
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The platform SDK is initialized before its onCreate is forwarded, and the ad SDK comes
		// last.
		InitSDK();
		AresSDK.getInstance().onCreate();
		InitADSDK();
	}
	public void InitSDK() {
		AresPlatform.getInstance().init(this, new AresInitListener() {
			@Override
			public void onInitResult(int i, String s) {
				switch (i) {
					default:
						break;
				}
			}

			@Override
			public void onLoginResult(int i, AresToken aresToken) {
				switch(i){
					case 5:
						//login failed
						Toast.makeText(MainActivity.this,"登录失败 ---- Demo提示,请修改",Toast.LENGTH_LONG).show();
						break;

					default:
						break;
				}
			}

			@Override
			public void onSwitchAccount(AresToken aresToken) {
			}

			@Override
			public void onLogout() {
			}

			@Override
			public void onPayResult(int resultCode, String s){
				// Starts as "0", so a result string that is not JSON or lacks productId still
				// gives a tag such as "fail_0".
				String productId = "0";
				try {
					JSONObject jsonObject = new JSONObject(s);
					productId = jsonObject.getString("productId");
				} catch (JSONException e) {
				}
				// Success sends "succ_<id>", while failed, refused and order-failed results all
				// send "fail_<id>". Any other code sends nothing to Unity.
				switch (resultCode){

					case AresPlatform.PAY_SUCCESS:
						//pay success
		                UnityPlayer.UnitySendMessage("Global", "PayCallBack", "succ_"+productId);
						break;
					case AresPlatform.PAY_FAILED:
						//pay fail
						UnityPlayer.UnitySendMessage("Global", "PayCallBack", "fail_"+productId);
						break;
					case AresPlatform.PAY_REFUSED:
						UnityPlayer.UnitySendMessage("Global", "PayCallBack", "fail_"+productId);
						break;
					case AresPlatform.PAY_ORDER_FAILED:
						UnityPlayer.UnitySendMessage("Global", "PayCallBack", "fail_"+productId);
						break;
					default:
						break;
				}
			}
		});
	}
	public void InitADSDK() {
		AresAdSdk.getInstance().init(this, new IAdListener() {
			@Override
			public void onAward(String s) {
			}
			@Override
			public void onInitResult(int i, String s) {
				// The ad callback listener is attached only after the ad SDK reports its init
				// result. The result code itself is ignored.
				SetAdCallbackListener();
			}
		});
	}
	/**
	 * Each forwarder calls the platform SDK before the superclass. onDestroy is the exception: it
	 * calls super first and then shuts down both SDKs.
	 */
	@Override
	public void onStart() {
		AresSDK.getInstance().onStart();
		super.onStart();
	}
	@Override
	public void onResume() {
		AresSDK.getInstance().onResume();
		super.onResume();
	}
	@Override
	public void onPause() {
		AresSDK.getInstance().onPause();
		super.onPause();
	}
	@Override
	public void onStop() {
		AresSDK.getInstance().onStop();
		super.onStop();
	}
	@Override
	public void onRestart() {
		AresSDK.getInstance().onRestart();
		super.onRestart();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		AresSDK.getInstance().onDestroy();
		AresAdSdk.getInstance().exit();
	}
	@Override
	public void onNewIntent(Intent intent) {
		AresSDK.getInstance().onNewIntent(intent);
		super.onNewIntent(intent);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		AresSDK.getInstance().onConfigurationChanged(newConfig);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AresSDK.getInstance().onActivityResult(requestCode,resultCode,data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results, including those for the CALL_PHONE request code, are handed to the
		// platform SDK.
		AresSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	public void ShowBanner(int positon,String name) {
		AresAdSdk.getInstance().showBannerAd(MainActivity.this,positon,name);
	}
	
	/**
	 * Maps Unity's integer ad kind to an AdType, so 3 closes interstitials. Any value outside 1 to
	 * 5, such as 0 or 9, falls back to closing the banner.
	 */
	public void CloseAd(int type) {
		AdType _type;
		// 1 Splash, 2 Banner, 3 Interstitial, 4 Native, 5 Video
		switch(type){
			case 1:
				_type=AdType.SPLASH;
				break;
			case 2:
				_type=AdType.BANNER;
				break;
			case 3:
				_type=AdType.INTERSTITIAL;
				break;
			case 4:
				_type=AdType.NATIVE;
				break;
			case 5:
				_type=AdType.VIDEO;
				break;
			default:
			_type=AdType.BANNER;
			break;
		}
		
		AresAdSdk.getInstance().closeAd(_type);
	}
	
	public void CloseAllAd() {
		AresAdSdk.getInstance().closeAd();
	}
	
	// video requests store their value offset by 1000
	int _customVal=-1;
	public void ShowInterstitial(String name,boolean isAuto) {
		Debug.Log("zeus--------------ShowInterstitial");
		// When isAuto is true, a toast telling the player to tap the ad for a reward appears
		// before the interstitial is requested.
		if(isAuto) ShowToast("点击广告获取奖励");
		AresAdSdk.getInstance().showInterstitialAd(MainActivity.this, name);
	}
	
	public boolean HasInterstitial(String name) {
		// Asks the ad SDK which reward-capable ad is ready for this name and is true only when
		// that ad is an interstitial. HasVideo runs the same query for video, so at most one of
		// the two is true for a name at a time.
		AdType type= AresAdSdk.getInstance().hasRewardAd(this, name);
		return type==AdType.INTERSTITIAL;
	}
	
	/**
	 * This and the next three availability checks return fixed answers and never query the ad SDK.
	 */
	public boolean HasInterstitialGift(String name) {
		return false;
	}
	
	public boolean HasNative(String name) {
		return true;
	}
	
	public boolean HasBanner() {
		return true;
	}

	public boolean HasMore(String name) {
		return true;
	}


	public void ShowVideo(int customVal,String name) {
		Debug.Log("zeus--------------ShowVideo");
		// Stores the caller's value plus 1000, so 7 becomes 1007. The PLAY_FINISH callback
		// subtracts 1000 again and sends "succ_7" to Unity.
		this._customVal=customVal+1000;
		//show video
		AresAdSdk.getInstance().showVideoAd(MainActivity.this, name);
	}
	
	public boolean HasVideo(String videoName) {
		AdType type= AresAdSdk.getInstance().hasRewardAd(this, videoName);
		return type==AdType.VIDEO;
	}

	public void ShowToast(String msg) {
		ShowToasta(msg);
	}

	public static void ShowToasta(final String msg){
		// Toasts must be shown on the UI thread, so the toast is posted to Unity's current
		// activity with runOnUiThread, which lets callers on other threads use this method.
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UnityPlayer.currentActivity, msg, Toast.LENGTH_LONG).show();
			}
		});

	}

	public boolean SkipQQ(String qq) {
		return SdkTools.skipQQChat(qq);
	}
	
	public void SetAdCallbackListener() {
		AresAdSdk.getInstance().setAdCallbackListener(new IAdCallbackListener() {
			@Override
			public void onAdCallback(AdType adType, AdCallbackType adCallbackType, String adTypeName) {
				// Only two events reach Unity. A finished video is reported with the value from
				// ShowVideo. A clicked interstitial sends the raw stored _customVal, for example
				// -1 before any video or 1007 after ShowVideo(7).
				if(adType==AdType.VIDEO && adCallbackType==AdCallbackType.PLAY_FINISH)
				{
				Debug.Log("zeus---VIDEO-----------PLAY_FINISH");
		           UnityPlayer.UnitySendMessage("Global", "VedioPlayedCallback", "succ_"+(_customVal-1000));
				}else if(adType==AdType.INTERSTITIAL && adCallbackType==AdCallbackType.CLICK_AD){
				Debug.Log("zeus---INTERSTITIAL-----------CLICK_AD");
		           UnityPlayer.UnitySendMessage("Global", "InterstitialPlayedCallback", _customVal+"");
				}
			}
		});
	}
	
	public boolean CanShowMarket(){
		return SdkTools.swichState("showMarket");
	}
	public void GetVersionName() {
		UnityPlayer.UnitySendMessage("Global", "GetVersionNameCallBack", GetAppVersionName(this));
	}
	public String GetChannelName() {
		return SdkTools.getChannelName();
	}
	public String GetCustomParam() {
		return SdkTools.getCustomParam();
	}
	public boolean IsTestEnv() {
		return SdkTools.isTestEnv();
	}
	public long GetStandardTime() {
		return SdkTools.getStandardTime();
	}
	public void GotoMarket() {
		// The award callback only sets MarketState; nothing is sent to Unity.
		SdkTools.gotoMarket(new AresAwardCallback() {
			@Override
			public void onAward(String event) {
				MarketState=true;
			}
		});
	}
	public void CheckPay(){
		// Asks the platform for pending payments. Only success results reach Unity, as "succ_"
		// followed by the raw result string rather than a parsed product id.
		AresPlatform.getInstance().checkPay(new AresPayListener() {
			@Override
			public void onResult(int resultCode, String result) {
				if (resultCode == AresPlatform.PAY_SUCCESS){
					UnityPlayer.UnitySendMessage("Global", "PayCallBack", "succ_"+result);
				}
			}
		});
	}
	
	public void Pay(String name, String proudctName, String desc, int price) {
		// Builds a single-unit order with the price passed through unchanged as an int. The
		// outcome arrives later in the init listener's onPayResult, not here.
		PayParams payParams = new PayParams();
		payParams.setProductId(name);
		payParams.setProductName(proudctName);
		payParams.setProductDesc(desc);
		payParams.setBuyNum(1);
		payParams.setPrice(price);
		AresPlatform.getInstance().pay(this, payParams);

	}
	public void UseRedemptionCode(String code) {
		// Failure sends "<errorCode>_<message>" to one Unity method and success sends the returned
		// code to another, so error 3 with message "used" becomes "3_used".
		SdkTools.useRedemptionCode(code, new DataCallback<String>() {
			@Override
			public void onFailed(int errorCode, String message) {
				
				UnityPlayer.UnitySendMessage("Global", "UseRedemptionCodeCallbackFail", errorCode+"_"+message);
			}

			@Override
			public void onSuccess(String code) {
				UnityPlayer.UnitySendMessage("Global", "UseRedemptionCodeCallbackSucc", code);
			}
		});
	}

	public static String GetAppVersionName(Context context) {
		// Returns the package's versionName, or an empty string when that name is null or empty or
		// the lookup throws. Only a non-empty name is logged.
		String versionName = "";
		try {
			PackageManager pm = context.getPackageManager();
			versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
			if(versionName!=null && versionName.length() > 0){ 
				Debug.Log("@#"+versionName);
			}
			else 
				versionName=""; 
		} catch (Exception e) {
		}
		return versionName;
	}
	
	public boolean CheckCtrl(String ctrlKey) {
		return true;
	}
	public boolean CanShowSwich(String key) {
		// Reads a named switch from the platform tools and logs its value. CanShowMarket reads the
		// same kind of switch for "showMarket".
		boolean isShow = SdkTools.swichState(key);
		Debug.Log("ForTest"+isShow);
		return isShow;
	}
	
	public boolean ShowAdTip(Context context) {
		return AresAdSdk.getInstance().showAdTip();
	}
	
	public void OnEvent( String eventID, Map<String, String> map){
		AresAnalyticsAgent.onEvent( eventID, map);
	}
	
	
	public void OnEvent( String eventName){
		Debug.Log("zeus----------"+eventName);
		AresAnalyticsAgent.onEvent( eventName);
	}

	public void ShowExit(boolean ifQuit){
		// false only shows a toast asking the player to press back again to exit. true hands
		// exiting to the platform SDK, which the no-argument overload always does.
		if (!ifQuit){
			ShowToast("再按一次返回键退出游戏");
		} else {
			AresPlatform.getInstance().exitSDK();
		}
	}

	public void ShowExit(){
		AresPlatform.getInstance().exitSDK();
	}
	/**
	 * This and the following analytics methods pass their arguments straight to the analytics
	 * agent without checks.
	 */
	public void Buy(String item,  int itemNumber,double priceInVirtualCurrency){
		AresAnalyticsAgent.buy(item, itemNumber, priceInVirtualCurrency);
	}
	public void Use(String item,  int itemNumber,double priceInVirtualCurrency){
		AresAnalyticsAgent.use(item, itemNumber, priceInVirtualCurrency);
	}
	
	public void Bonus( double virtualCurrencyAmount, int pay){
		AresAnalyticsAgent.bonus(virtualCurrencyAmount, pay);
	}
	public void Bonus( String item, int itemNumber, double virtualCurrencyAmount, int bonusType){
		AresAnalyticsAgent.bonus(item, itemNumber, virtualCurrencyAmount, bonusType);
	}
	public void StartLevel(String level){
		AresAnalyticsAgent.startLevel(level);
	}
	
	public void FinishLevel(String level){
		AresAnalyticsAgent.finishLevel(level);
	}
	
	public void FailLevel(String level){
		AresAnalyticsAgent.failLevel(level);
	}
	
	public void OnEventValue(String eventID,  Map<String,String> attributes, int value){	
		AresAnalyticsAgent.onEventValue(eventID, attributes, value);
	}
	public void OnPlayerLevel(int playerLevel){
		AresAnalyticsAgent.onPlayerLevel(playerLevel);
	}
	public void OpenEmail() {
        // Targets only apps that handle the mailto send action and shows them in a chooser
        // addressed to the support mailbox.
        Intent data = new Intent(Intent.ACTION_SENDTO); // 选择发邮件
        data.setData(Uri.parse("mailto:support@mail.example"));
        Intent intent = Intent.createChooser(data, "请选择邮件类应用");
        startActivity(intent);
    }

    public void CallPhone(String phonenumber) {
		// Without CALL_PHONE granted, this only requests the permission and returns, so the caller
		// must call again once it is granted. With the permission, ACTION_CALL dials at once
		// instead of opening the dialer.
		int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
		if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL_PHONE_REQUEST_CODE);
			return;
		}
        Uri uri = Uri.parse("tel:" + phonenumber);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        startActivity(intent);
    }
}
