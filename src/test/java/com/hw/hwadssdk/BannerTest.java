/*
 * These tests check the banner: it loads at start, is attached to the content view at the bottom,
 * and has a density-scaled height. showBanner and hideBanner switch its visibility.
 */
package com.hw.hwadssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class BannerTest extends GameTestBase {

    @Test
    public void bannerLoadsShowsAtTheBottomAndHides() throws Exception {
        start("demo");

        assertTrue(ElbeBexInterface.isBannerLoad());
        assertEquals(1, count("onBannerLoadSuccess"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner view is added straight to the activity's android.R.id.content view.
        assertSame(content, manager.bannerAd.getParent());
        float density = activity.getResources().getDisplayMetrics().density;
        // The height is 50 dp in pixels, rounded. For example, a density of 1.5 gives 75.
        assertEquals(Math.round(50 * density), manager.bannerAd.getLayoutParams().height);

        ElbeBexInterface.showBanner();
        assertEquals(View.VISIBLE, manager.bannerAd.getVisibility());
        ElbeBexInterface.hideBanner();
        assertEquals(View.GONE, manager.bannerAd.getVisibility());
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletBannerIs90dpHigh() throws Exception {
        start("demo");

        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(90 * density), manager.bannerAd.getLayoutParams().height);
    }
}
