/*
 * A static flag that SplashInterstitialAdActivity clears when it opens.
 */
package com.zeus.sdk.ad.internal.core.switchin;

/**
 * 关闭时，下一次切回游戏不展示切入广告（切入广告页面自身返回时）
 */
public class SwitchInGate {
    public static boolean open = true;
}
