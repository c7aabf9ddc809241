/*
 * Plain bean that fastjson fills from the saved or downloaded ad config. Both switches default to
 * false when they are absent from the JSON.
 */
package com.zeus.sdk.ad.module;

/**
 * 广告配置：奖励广告引导提示开关、广告提示框开关
 */
public class AdConfig {
    private boolean adGuideSwitch;
    private boolean adTipSwitch;

    public boolean isAdGuideSwitch() {
        return adGuideSwitch;
    }

    public void setAdGuideSwitch(boolean adGuideSwitch) {
        this.adGuideSwitch = adGuideSwitch;
    }

    public boolean isAdTipSwitch() {
        return adTipSwitch;
    }

    public void setAdTipSwitch(boolean adTipSwitch) {
        this.adTipSwitch = adTipSwitch;
    }
}
