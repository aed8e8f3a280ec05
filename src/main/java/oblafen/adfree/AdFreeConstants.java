/*
 * Holds the asset name of the JSON config that the ad-free classes read.
 */
package oblafen.adfree;

class AdFreeConstants {
    static final String CONFIG_FILE = "AdNfvrVK3KFMGTvkc0nF";
}
