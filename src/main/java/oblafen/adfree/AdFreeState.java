/*
 * Lists the events every state handles; the manager holds one state at a time, and states swap it.
 */
package oblafen.adfree;

interface AdFreeState {
    void onTrigger();

    void onRetry();

    void onAdClosed();

    void onReset();
}
