package oblafen.adfree;

/**
 * Adds a time gate on top of the counter. After a reset, nothing loads for refreshSeconds.
 */
class AdRefreshState extends AdCounterState {
    final AdFreeManager manager;
    private long nextShowTime;
    private final int refreshSeconds;

    AdRefreshState(AdFreeManager adFreeManager, int intialDelay, int refreshNumber, int refreshDuration) {
        super(adFreeManager, intialDelay, refreshNumber);
        nextShowTime = 0;
        manager = adFreeManager;
        refreshSeconds = refreshDuration;
    }

    @Override
    public void onReset() {
        super.onReset();
        // Seconds to milliseconds: the default 300 gives 300,000 ms, five minutes.
        nextShowTime = System.currentTimeMillis() + refreshSeconds * 1000;
    }

    @Override
    protected boolean canShowAd() {
        return super.canShowAd() && System.currentTimeMillis() >= nextShowTime;
    }
}
