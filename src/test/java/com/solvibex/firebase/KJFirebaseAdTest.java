/*
 * Drives KJFirebaseAd through its static entry points as native would. NativeSide answers ad unit
 * ids and banner positions from maps and records the calls it gets, and the ad network's messages
 * are read back from the "Ads" log tag. Creating an ad object by id adds one RelativeLayout layer
 * to KJActivity's content view, where its ads then load, show and hide. The tests cover banner
 * placement, show and hide, a retry after a failed load, interstitial reloads, app-open ads and
 * release.
 */
package com.solvibex.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solvibex.RunningGame;
import com.solvibex.foundation.KJObjectManager;
import com.solvibex.nativeside.NativeSide;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

public class KJFirebaseAdTest extends RunningGame {

    @Before
    public void configureTheNativeSide() {
        // Each ad type gets its own unit id, so the log shows which type loaded. Removing a type's
        // entry makes its load fail.
        NativeSide.adUnitIds.put(KJFirebaseAd.KJFBAdType_banner, "banner-unit");
        NativeSide.adUnitIds.put(KJFirebaseAd.KJFBAdType_interstitial, "interstitial-unit");
        NativeSide.adUnitIds.put(KJFirebaseAd.KJFBAdType_app_open, "app-open-unit");
        // Clears older log lines so that adLog holds only what this test caused.
        ShadowLog.clear();
    }

    /** Creates the ad object as native does and returns the overlay layer it added to KJActivity. */
    private RelativeLayout createAd(long handle, String nativeId) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        KJFirebaseAd.createNativeStatic(handle, nativeId);
        idle();
        // Exactly one child proves that the create added its layer to an empty content view. An
        // earlier layer left attached would fail this check.
        assertEquals(1, content.getChildCount());
        return (RelativeLayout) content.getChildAt(0);
    }

    private static List<String> adLog() {
        List<String> messages = new ArrayList<String>();
        // Only the "Ads" tag is read, which is the tag AdNetwork logs under.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void prepareAdInitializesTheAdsSdkWithTheAppId() {
        KJFirebaseAd.prepareAd("ads", "ca-app-pub-0000000000000000~1111111111");
        idle();
        assertEquals(List.of("initialized for app ca-app-pub-0000000000000000~1111111111"), adLog());
    }

    @Test
    public void bannerTakesUnitIdAndPositionFromNativeAndSitsInTheLayer() {
        // Each row gives a handle, which is also the position native reports for it, and the
        // RelativeLayout rule the banner must then carry. Position 10 gives top, and 11 and 12
        // give bottom.
        int[][] positionAndRule = {{10, RelativeLayout.ALIGN_PARENT_TOP}, {11, RelativeLayout.ALIGN_PARENT_BOTTOM}, {12, RelativeLayout.ALIGN_PARENT_BOTTOM}};
        for (int[] expected : positionAndRule) {
            long handle = expected[0];
            NativeSide.bannerPositions.put(handle, expected[0]);
            RelativeLayout layer = createAd(handle, "banner");
            // Cleared after creation so the assertion below sees only the calls the load makes.
            NativeSide.calls.clear();

            KJFirebaseAd.loadRequestBanner("banner");
            idle();

            assertEquals(List.of("nativeGetDefaultAdUnitId(100)", "nativeGetBannerPositionType(" + handle + ")"), NativeSide.calls);
            AdView banner = (AdView) layer.getChildAt(0);
            assertEquals("banner-unit", banner.getAdUnitId());
            assertSame(AdSize.SMART_BANNER, banner.getAdSize());
            // getRules() is indexed by rule verb, and TRUE there means the rule is set. For the
            // row {11, ALIGN_PARENT_BOTTOM}, getRules()[ALIGN_PARENT_BOTTOM] must equal TRUE.
            assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[expected[1]]);
            // Released every round so the next createAd finds the content view empty and the id
            // "banner" free again.
            KJFirebaseAd.releaseNativeStatic("banner");
        }
    }

    @Test
    public void showAndHideBannerToggleTheLayerOnceABannerIsRequested() {
        RelativeLayout layer = createAd(1, "banner");
        // Before any banner is requested, hide has no effect and the layer stays visible.
        KJFirebaseAd.hideBanner("banner");
        assertEquals(View.VISIBLE, layer.getVisibility());

        // Nothing idles here, so show and hide act on the layer at once, whether or not the load
        // has finished.
        KJFirebaseAd.loadRequestBanner("banner");
        KJFirebaseAd.hideBanner("banner");
        assertEquals(View.INVISIBLE, layer.getVisibility());
        KJFirebaseAd.showBanner("banner");
        assertEquals(View.VISIBLE, layer.getVisibility());
    }

    @Test
    public void aBannerThatFailsToLoadIsReplacedByANewLoadAfterAPause() {
        // With no banner unit id, AdNetwork posts the failure after its 1000 ms delay.
        NativeSide.adUnitIds.remove(KJFirebaseAd.KJFBAdType_banner);
        RelativeLayout layer = createAd(1, "banner");
        KJFirebaseAd.loadRequestBanner("banner");
        // Kept so the test can check below that the retry adds a new view rather than reusing this
        // one.
        View failing = layer.getChildAt(0);

        // 1000 ms is exactly the failure delay, so the failed banner leaves the layer. The retry
        // delay has not passed yet, which is why the layer is empty.
        idleFor(1000);
        assertEquals(0, layer.getChildCount());
        assertEquals(List.of("no ad unit id: the load fails"), adLog());

        // The unit id is back before the retry fires, so the new load succeeds and logs "loading
        // banner-unit".
        NativeSide.adUnitIds.put(KJFirebaseAd.KJFBAdType_banner, "banner-unit");
        idleFor(KJFirebaseAd.BANNER_RETRY_DELAY_MILLIS);

        assertEquals(1, layer.getChildCount());
        assertNotSame(failing, layer.getChildAt(0));
        // The log order is the failure, then the old banner's destroy message, then the new load.
        assertEquals(List.of("no ad unit id: the load fails", "banner null destroyed", "loading banner-unit"), adLog());
    }

    @Test
    public void interstitialShowsOnlyOnceLoadedAndReloadsAfterClosing() {
        createAd(1, "fullscreen");
        KJFirebaseAd.loadRequestInterstitial("fullscreen");
        KJFirebaseAd.showInterstitial("fullscreen");
        // AdNetwork only posts the loaded callback to the main looper, so a show before idle finds
        // nothing loaded and logs nothing.
        assertEquals(List.of("loading interstitial-unit"), adLog());

        // Trace: idle completes the first load, and the show logs it and starts a second load. The
        // next idle completes that load, and the next show logs it and starts a third load, giving
        // the five lines below.
        idle();
        KJFirebaseAd.showInterstitial("fullscreen");
        idle();
        KJFirebaseAd.showInterstitial("fullscreen");

        assertEquals(List.of("loading interstitial-unit", "interstitial interstitial-unit shown",
                "loading interstitial-unit", "interstitial interstitial-unit shown", "loading interstitial-unit"), adLog());
        // contains rather than equals, because this test never clears the record and it may hold
        // other calls.
        assertTrue(NativeSide.calls.contains("nativeGetDefaultAdUnitId(101)"));
    }

    @Test
    public void appOpenAdShowsOverKJActivityAndAFailedLoadRaisesAnAlert() {
        createAd(1, "opening");
        // The app-open ad loads through the generic loadRequestStatic with its type constant. The
        // expected log shows it displayed over KJActivity right after loading, without any show
        // call.
        KJFirebaseAd.loadRequestStatic("opening", KJFirebaseAd.KJFBAdType_app_open);
        idle();
        assertEquals(List.of("loading app-open-unit", "app-open ad app-open-unit shown over com.solvibex.KJActivity"), adLog());

        // Without its unit id the second load fails after 1000 ms. The failure surfaces as an
        // alert whose text begins with the ad type's name.
        NativeSide.adUnitIds.remove(KJFirebaseAd.KJFBAdType_app_open);
        KJFirebaseAd.loadRequestStatic("opening", KJFirebaseAd.KJFBAdType_app_open);
        idleFor(1000);
        assertTrue(latestAlert().startsWith("KJFBAdType_app_open onAdFailedToLoad : "));
    }

    @Test
    public void releaseTakesTheAdLayerOutAndUnregisters() {
        RelativeLayout layer = createAd(1, "banner");
        KJFirebaseAd.loadRequestBanner("banner");

        // Release runs without idling, so it takes effect at once even with a banner request
        // pending.
        KJFirebaseAd.releaseNativeStatic("banner");

        // A null parent means the layer was taken out of the content view.
        assertNull(layer.getParent());
        assertNull(KJObjectManager.nativeObject("banner"));
    }
}
