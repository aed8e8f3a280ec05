/*
 * Carries out the back-button menu choice by index: 0 opens another package through AppUtils, 1
 * goes to rating, and 2 finishes the activity.
 */
package oblafen.crack.bullet;

import android.content.DialogInterface;

import com.common.AppUtils;

class MenuClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The indices follow the items array in createMenuDialog, so reordering one requires
        // reordering the other.
        switch (which) {
            case 0:
                AppUtils.openPackage("zds.hair", activity);
                break;
            case 1:
                AppUtils.rateApp(activity);
                break;
            case 2:
                activity.finish();
                break;
            default:
                break;
        }
    }
}
