/*
 * Stand-in for the UC ad network SDK (an ad service, not rebuilt). showAd puts a plain placeholder
 * ad view (a solid shape with the word "AD") on screen; tapping it calls onClickAd; closeAd removes
 * it and calls onCloseAd.
 */
package cn.sirius.nga.properties;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NGAdController {
    private final NGAProperties properties;
    private TextView adView;

    NGAdController(NGAProperties properties) {
        this.properties = properties;
    }

    public void showAd() {
        if (adView != null) {
            return;
        }
        boolean banner = properties.getContainer() != null;
        adView = new TextView(properties.getActivity());
        adView.setText("AD");
        adView.setContentDescription("AD");
        adView.setGravity(Gravity.CENTER);
        adView.setTextColor(Color.WHITE);
        adView.setTextSize(banner ? 20 : 48);
        adView.setBackgroundColor(banner ? Color.rgb(21, 101, 192) : Color.rgb(191, 54, 12));
        adView.setOnClickListener(v -> properties.getListener().onClickAd());
        if (banner) {
            properties.getContainer().addView(adView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 150));
        } else {
            properties.getActivity().addContentView(adView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        properties.getListener().onShowAd();
    }

    public void closeAd() {
        if (adView == null) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
        properties.getListener().onCloseAd();
    }
}
