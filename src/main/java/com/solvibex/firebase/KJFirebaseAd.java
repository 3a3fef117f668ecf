/*
 * Connects game code to Google Mobile Ads: banner, interstitial and app-open ads are loaded and
 * shown for an instance looked up by a string id. Every static entry point moves its work onto the
 * UI thread through KJActivity.safeUiThread, then fetches the instance that createNativeStatic
 * registered in KJObjectManager under the same id. Each instance owns one RelativeLayout laid over
 * the Cocos2dx activity content, and that layer holds the current banner AdView. Ad unit ids and
 * the banner position come from the native side through the declared JNI methods.
 * releaseNativeStatic detaches the layer, cancels any pending banner retry and unregisters the
 * instance.
 */
package com.solvibex.firebase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.solvibex.KJActivity;
import com.solvibex.foundation.KJObjectManager;
import com.solvibex.foundation.KJObjectNative;
import com.solvibex.support.KJDebug;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KJFirebaseAd implements KJObjectNative, Application.ActivityLifecycleCallbacks {

    /**
     * Ad type codes, passed to nativeGetDefaultAdUnitId and matched in the switches of
     * loadRequest, show and hide; app_open appears only in loadRequest, which also shows that ad
     * once it loads.
     */
    public static final int KJFBAdType_banner = 100;
    public static final int KJFBAdType_interstitial = 101;
    public static final int KJFBAdType_rewarded_video = 102;
    public static final int KJFBAdType_native = 103;
    public static final int KJFBAdType_app_open = 104;

    /**
     * Compared with the value of nativeGetBannerPositionType; BottomRight adds the same
     * ALIGN_PARENT_BOTTOM rule as Bottom, and any other value adds no alignment rule at all.
     */
    final int KJFBAdBannerPositionTop = 10;
    final int KJFBAdBannerPositionBottom = 11;
    final int KJFBAdBannerPositionBottomRight = 12;

    /** A banner that fails to load is tried again after this pause, not straight away. */
    static final long BANNER_RETRY_DELAY_MILLIS = 30000;

    /**
     * JNI methods: the ad unit id is looked up per ad type code, and the banner position per
     * native handle held in _delegate.
     */
    public static native String nativeGetAdAppId();
    public static native String nativeGetDefaultAdUnitId(int _type);
    public static native int nativeGetBannerPositionType(long _internal);

    /**
     * Initializes MobileAds with the given app id on the UI thread; nativeId has no part in the
     * call.
     */
    public static void prepareAd(final String nativeId, final String adAppId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                MobileAds.initialize(KJActivity.context(), adAppId_);
            }
        });
    }

    /**
     * Like the other wrappers, this casts the KJObjectManager lookup and calls it with no null
     * check, so an instance must already be registered under nativeId_ by createNativeStatic.
     */
    public static void loadRequestBanner(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAd ad = (KJFirebaseAd) KJObjectManager.nativeObject(nativeId_);
                ad.loadRequest(KJFBAdType_banner);
            }
        });
    }
    public static void showBanner(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAd ad = (KJFirebaseAd) KJObjectManager.nativeObject(nativeId_);
                ad.show(KJFBAdType_banner);
            }
        });
    }
    public static void hideBanner(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAd ad = (KJFirebaseAd) KJObjectManager.nativeObject(nativeId_);
                ad.hide(KJFBAdType_banner);
            }
        });
    }

    public static void loadRequestInterstitial(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAd ad = (KJFirebaseAd) KJObjectManager.nativeObject(nativeId_);
                ad.loadRequest(KJFBAdType_interstitial);
            }
        });
    }

    /**
     * Generic form of the load wrappers: adType_ takes one of the KJFBAdType codes, and a code
     * with no matching case in loadRequest only fetches an ad unit id.
     */
    public static void loadRequestStatic(final String nativeId_, final int adType_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAd ad = (KJFirebaseAd) KJObjectManager.nativeObject(nativeId_);
                ad.loadRequest(adType_);
            }
        });
    }

    public static void showInterstitial(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {

            @Override
            public void run() {
                KJFirebaseAd ad = (KJFirebaseAd) KJObjectManager.nativeObject(nativeId_);
                ad.show(KJFBAdType_interstitial);
            }
        });
    }

    /**
     * The instance is built on the UI thread because its constructor creates and attaches views;
     * the method returns null at once, so callers reach the object only through KJObjectManager by
     * nativeId_.
     */
    static Object createNativeStatic(final long internal_, final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                KJFirebaseAd ad = new KJFirebaseAd(internal_);
                KJObjectManager.addNativeObject(nativeId_, ad);
            }
        });
        return null;
    }

    /**
     * The null check makes releasing an id that has no registered instance a no-op.
     */
    public static void releaseNativeStatic(final String nativeId_) {
        KJActivity.safeUiThread(new Runnable() {
            @Override
            public void run() {
                KJFirebaseAd ad = (KJFirebaseAd) KJObjectManager.nativeObject(nativeId_);
                if(ad != null) {
                    ad.releaseNative();
                    KJObjectManager.removeNativeObject(nativeId_);
                }
            }
        });
    }

    /**
     * Native handle, passed back to nativeGetBannerPositionType on every banner load.
     */
    long _delegate = 0;
    private RelativeLayout _adLayout = null;
    private RelativeLayout.LayoutParams _adLayerParams = null;
    private InterstitialAd mInterstitialAd = null;
    private AdView admobView = null;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * One Runnable kept for the life of the instance, so the same object that onAdFailedToLoad
     * posts on _adLayout can be cancelled by removeCallbacks in releaseNative.
     */
    private final Runnable mBannerRetry = new Runnable() {
        @Override
        public void run() {
            loadRequest(KJFBAdType_banner);
        }
    };

    /**
     * All seven activity lifecycle callbacks have empty bodies, so no activity event changes ad
     * state through them.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
    /**
     * Must run on the UI thread, as createNativeStatic ensures: the layer spans the full width,
     * wraps its height and is added over the Cocos2dx content, which requires the context to be a
     * Cocos2dxActivity.
     */
    KJFirebaseAd(long internal) {

        _delegate = internal;

        _adLayout = new RelativeLayout(Cocos2dxActivity.getContext());
        _adLayerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).addContentView(_adLayout, _adLayerParams);
    }

    /**
     * For a banner only the layer's visibility changes, and only once an AdView exists, loaded or
     * not; an interstitial is shown only if it has finished loading, otherwise the call just logs
     * and triggers no load.
     */
    public void show(int adType) {
        switch(adType) {
            case KJFBAdType_banner:
                if(admobView!=null) {
                    _adLayout.setVisibility(View.VISIBLE);
                }
                break;
            case KJFBAdType_interstitial: {
                if(mInterstitialAd!=null) {
                    if(mInterstitialAd.isLoaded()){
                        mInterstitialAd.show();
                    }else{
                        Log.d("TAG","The interstitial wasn't loaded yet.");
                    }
                }
            }
            break;
            case KJFBAdType_rewarded_video:
                break;
            case KJFBAdType_native:
                break;
        }
    }

    /**
     * INVISIBLE hides the banner layer but keeps its AdView in place and loading; show makes it
     * visible again.
     */
    public void hide(int adType) {
        switch(adType) {
            case KJFBAdType_banner:
                if(admobView!=null) {
                    _adLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case KJFBAdType_interstitial: {

            }
            break;
            case KJFBAdType_rewarded_video:
                break;
            case KJFBAdType_native:
                break;
        }
    }

    @Override
    public void releaseNative() {
        // 광고 지우기: the ad layer leaves KJActivity's content, and no banner retry is left waiting.
        ((ViewGroup) _adLayout.getParent()).removeView(_adLayout);
        _adLayout.removeCallbacks(mBannerRetry);
    }

    /**
     * The ad unit id is fetched from native first for every type code, before the switch picks a
     * case.
     */
    private void loadRequest(int adType) {

        String adUnitId = nativeGetDefaultAdUnitId(adType);
        switch(adType) {
            case KJFBAdType_banner:
                // addRule adds to the one shared params object on each banner load, so rules from
                // earlier loads stay set.
                switch (nativeGetBannerPositionType(_delegate)) {
                    case KJFBAdBannerPositionTop:
                        _adLayerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case KJFBAdBannerPositionBottom:
                        _adLayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case KJFBAdBannerPositionBottomRight:
                        _adLayerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                }

                // Every banner load puts a new AdView in this field, including the retries started
                // from onAdFailedToLoad, and destroys the one before it, so only one is shown.
                if (admobView != null) {
                    _adLayout.removeView(admobView);
                    admobView.destroy();
                }
                // SMART_BANNER sizes the banner to the screen width.
                admobView = new AdView(Cocos2dxActivity.getContext());
                admobView.setAdUnitId(adUnitId);
                admobView.setAdSize(AdSize.SMART_BANNER);
                admobView.setAdListener(new AdListener(){
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        // The failed banner leaves the layer now; the retry loads a new one after a
                        // pause and destroys this one.
                        _adLayout.removeView(admobView);
                        // 배너 로드에 오류가 발생했을 때
                        _adLayout.postDelayed(mBannerRetry, BANNER_RETRY_DELAY_MILLIS);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // 배너 로드 완료
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                        // 배너 열렸을 때
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // 배너 닫혀졌을 때
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        // 배너 광고를 누르고자 게임을 빠져나가고자 할 때
                    }
                });

                // addTestDevice makes the listed device receive test ads for this request.
                AdRequest request = new AdRequest.Builder().addTestDevice("A6C44A06F1F707708A794C95C5145DAE").build();
                admobView.loadAd(request);

                // The AdView joins the layer right after loadAd, before the ad arrives; the layer
                // starts VISIBLE, so a loaded banner appears unless hide has been called.
                _adLayout.addView(admobView, _adLayerParams);

                break;
            case KJFBAdType_interstitial: {
                // Each interstitial load request replaces mInterstitialAd with a new object, and
                // the earlier object and its listener are dropped.
                mInterstitialAd = new InterstitialAd(Cocos2dxActivity.getContext());
                mInterstitialAd.setAdUnitId(adUnitId);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                    @Override
                    public void onAdClosed() {
                        // 전면 광고가 닫혔을 때
                        AdRequest request = new AdRequest.Builder().addTestDevice("A6C44A06F1F707708A794C95C5145DAE").build();
                        // Reloading on close means the next showInterstitial finds an ad ready; it
                        // reads the field, so it reloads whichever object is current.
                        mInterstitialAd.loadAd(request);
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onAdOpened() {

                    }

                    @Override
                    public void onAdLoaded() {
                        // 전면 광고 로드 성공
                    }
                });
                // A just-created InterstitialAd reports isLoaded as false, so this request is made
                // on every interstitial load.
                if(!mInterstitialAd.isLoaded()){
                    AdRequest request_interstitial = new AdRequest.Builder().addTestDevice("A6C44A06F1F707708A794C95C5145DAE").build();
                    mInterstitialAd.loadAd(request_interstitial);
                }
            }
            break;
            case KJFBAdType_rewarded_video:
                break;
            case KJFBAdType_native:
                break;
            case KJFBAdType_app_open:
                // The callback is kept in a field; on success the ad is stored and shown at once
                // on KJActivity.getActivity(), and on failure only a debug alert is raised.
                loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                    // 로드가 성공 되었을 시 호출되는 메소드
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        appOpenAd.show(KJActivity.getActivity());
                    }
                    // 로드가 실패 되었을 시 호출되는 메소드
                    @Override
                    public void onAdFailedToLoad(LoadAdError e) {
                        KJDebug.showAlert("KJFBAdType_app_open onAdFailedToLoad : "+e);
                    }
                };
                AdRequest request_app_open = new AdRequest.Builder().build();
                // The app-open ad is requested for portrait orientation, and its request carries
                // no test device.
                AppOpenAd.load(KJActivity.context(), adUnitId, request_app_open, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);

                break;
        }
    }

}
