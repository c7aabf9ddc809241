/*
 * Feeds six ad callbacks straight into an AnalyticsCallback and checks on the test server which of
 * them became analytics events. Event-id counts are taken as differences from before the calls,
 * because the launched game may already have sent events with the same ids. The expected totals
 * are two channel events and one self event.
 */
package com.zeus.sdk.ad.internal.core.analytics;

import static org.junit.Assert.assertEquals;

import com.pritaren.tank.MainActivity;
import com.zeus.TestGames;
import com.zeus.sdk.ad.base.AdCallbackType;
import com.zeus.sdk.ad.base.AdChannel;
import com.zeus.sdk.ad.base.AdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 20: ad callbacks of a reporting channel become analytics events. */
@RunWith(RobolectricTestRunner.class)
public class AdAnalyticsTest {

    @Test
    public void reportingChannelsNameTheirEventsAndOthersSendNone() throws Exception {
        ActivityController<MainActivity> game = TestGames.launch(MainActivity.class);
        TestGames.TestServer server = TestGames.server();
        AnalyticsCallback callback = new AnalyticsCallback(new AdAnalytics());
        int channelEvents = server.count("\"id\":\"Channel_Ad_Analytics\"");
        int selfEvents = server.count("\"id\":\"Self_Ad_Analytics\"");
        // Payload names join channel, ad type and placement. GDT, banner and home give
        // GDT_Banner_home, and Xiaomi, video and shop give MI_Video_shop. A null placement leaves
        // a trailing underscore, as in Splash_ for the HERMES splash.
        callback.reportAdEvent(AdChannel.GDT_AD, AdType.BANNER, AdCallbackType.REQUEST_AD, "home");
        callback.reportAdEvent(AdChannel.HERMES_AD, AdType.SPLASH, AdCallbackType.SHOW_AD, null);
        callback.reportAdEvent(AdChannel.XIAOMI_AD, AdType.VIDEO, AdCallbackType.CLICK_AD, "shop");
        callback.reportAdEvent(AdChannel.UC_AD, AdType.BANNER, AdCallbackType.SHOW_AD, "home");
        callback.reportAdEvent(AdChannel.GDT_AD, AdType.BANNER, AdCallbackType.CLOSE_AD, "home");
        callback.reportAdEvent(AdChannel.NONE, AdType.BANNER, AdCallbackType.SHOW_AD, "home");
        // Waits for the self event, then settles so slower channel events also land before
        // counting.
        TestGames.await(() -> server.count("\"id\":\"Self_Ad_Analytics\"") > selfEvents);
        TestGames.settle(300);
        assertEquals(2, server.count("\"id\":\"Channel_Ad_Analytics\"") - channelEvents);
        assertEquals(1, server.count("\"id\":\"Self_Ad_Analytics\"") - selfEvents);
        assertEquals(1, server.count("\"params\":{\"Request\":\"GDT_Banner_home\"},\"value\":1"));
        assertEquals(1, server.count("\"params\":{\"Show\":\"Splash_\"},\"value\":1"));
        assertEquals(1, server.count("\"params\":{\"Click\":\"MI_Video_shop\"},\"value\":1"));
        game.pause().stop().destroy();
    }
}
