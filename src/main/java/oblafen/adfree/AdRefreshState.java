/*
 * Adds a time gate to the counter state: after each opened ad, a load must wait refreshSeconds as
 * well as the counter.
 */
package oblafen.adfree;

class AdRefreshState extends AdCounterState {
    private long nextLoadTime;
    private final int refreshSeconds;

    AdRefreshState(AdFreeManager adFreeManager, int intialDelay, int refreshNumber, int refreshDuration) {
        super(adFreeManager, intialDelay, refreshNumber);
        // Zero lets the first load depend on the counter alone.
        nextLoadTime = 0;
        refreshSeconds = refreshDuration;
    }

    @Override
    public void onReset() {
        super.onReset();
        // With the default of 300, no load happens sooner than five minutes after the ad opened.
        nextLoadTime = System.currentTimeMillis() + refreshSeconds * 1000;
    }

    @Override
    protected boolean canLoadAd() {
        return super.canLoadAd() && System.currentTimeMillis() >= nextLoadTime;
    }
}
