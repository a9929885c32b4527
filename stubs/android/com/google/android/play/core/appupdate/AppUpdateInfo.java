// Stand-in for Play Core's update info (see AppUpdateManager).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {
    private final int availability;

    AppUpdateInfo(int availability) {
        this.availability = availability;
    }

    public int updateAvailability() {
        return availability;
    }

    /**
     * Ignores type, unlike Play Core, which checks it.
     */
    public boolean isUpdateTypeAllowed(int type) {
        return availability == UpdateAvailability.UPDATE_AVAILABLE;
    }
}
