package oblafen.adfree;

import com.google.android.gms.ads.AdListener;

/**
 * Looks up manager.state at call time, so events reach whichever state is current. Only c and d
 * forward anything.
 */
class AdEventForwarder extends AdListener {
    final AdFreeManager manager;

    AdEventForwarder(AdFreeManager adFreeManager) {
        super();
        manager = adFreeManager;
    }

    @Override
    public void a() {

    }

    @Override
    public void onAdFailedToLoad(int i) {

    }

    @Override
    public void b() {

    }

    @Override
    public void c() {
        manager.state.onReset();
    }

    @Override
    public void d() {
        manager.state.onAdClosed();
    }
}
