/*
 * JSON bean for one ad channel's parameters, with a Param wrapped under "data". The one-argument
 * AdRequester.load parses responses into it. Param carries the channel key, the app id, placement
 * ids for splash, banner, interstitial, video and native ads, and a splash title and description.
 */
package com.zeus.sdk.ad.module;

/**
 * 一个广告渠道的参数
 */
public class AdParam {
    /**
     * Null when the parsed JSON has no "data" field.
     */
    private Param data;

    public Param getData() {
        return data;
    }

    public void setData(Param data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data part comes from Param.toString, or prints null when data is absent.
        return "AdParam{data=" + data + "}";
    }

    public static class Param {
        /**
         * A channel key string. AdChannel.getAdChannel can turn such a string into its enum, and
         * unknown keys give NONE.
         */
        private String adChannel;
        private String cpAppId;
        private String splashId;
        private String splashTitle;
        private String splashDesc;
        private String bannerId;
        private String interstitialId;
        private String videoId;
        private String nativeId;

        public String getAdChannel() {
            return adChannel;
        }

        public void setAdChannel(String adChannel) {
            this.adChannel = adChannel;
        }

        public String getCpAppId() {
            return cpAppId;
        }

        public void setCpAppId(String cpAppId) {
            this.cpAppId = cpAppId;
        }

        public String getSplashId() {
            return splashId;
        }

        public void setSplashId(String splashId) {
            this.splashId = splashId;
        }

        public String getSplashTitle() {
            return splashTitle;
        }

        public void setSplashTitle(String splashTitle) {
            this.splashTitle = splashTitle;
        }

        public String getSplashDesc() {
            return splashDesc;
        }

        public void setSplashDesc(String splashDesc) {
            this.splashDesc = splashDesc;
        }

        public String getBannerId() {
            return bannerId;
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        public String getInterstitialId() {
            return interstitialId;
        }

        public void setInterstitialId(String interstitialId) {
            this.interstitialId = interstitialId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getNativeId() {
            return nativeId;
        }

        public void setNativeId(String nativeId) {
            this.nativeId = nativeId;
        }

        @Override
        public String toString() {
            // Prints only the channel, app id, banner id and interstitial id. The splash, video
            // and native fields are left out of logs.
            return "Param{adChannel=" + adChannel + ", cpAppId=" + cpAppId + ", bannerId=" + bannerId
                    + ", interstitialId=" + interstitialId + "}";
        }
    }
}
