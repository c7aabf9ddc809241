/*
 * JSON bean that pairs a publishing channel name with the list of ad-channel parameters for it.
 * params stays null if the JSON omits it.
 */
package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * 配置中的额外广告参数：一个发行渠道下各广告渠道的参数
 */
public class ExtraAdParam {
    private String channel;
    private List<AdParam.Param> params;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public List<AdParam.Param> getParams() {
        return params;
    }

    public void setParams(List<AdParam.Param> params) {
        this.params = params;
    }
}
