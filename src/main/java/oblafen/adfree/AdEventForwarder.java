package oblafen.adfree;

import com.google.android.gms.ads.AdListener;

/**
 * Looks up manager.state at call time, so events reach whichever state is current. Only
 * onAdOpened and onAdClosed forward anything.
 */
class AdEventForwarder extends AdListener {
    final AdFreeManager manager;

    AdEventForwarder(AdFreeManager adFreeManager) {
        super();
        manager = adFreeManager;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int i) {

    }

    @Override
    public void onAdLeftApplication() {

    }

    @Override
    public void onAdOpened() {
        manager.state.onReset();
    }

    @Override
    public void onAdClosed() {
        manager.state.onAdClosed();
    }
}
