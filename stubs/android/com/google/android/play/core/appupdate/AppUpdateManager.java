// Stand-in for Play Core's in-app update manager: there is no Play Store here, so it answers that no update
// is available; only a test may set another answer. No update flow can start.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    public static int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(updateAvailability));
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int type, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        return false;
    }
}
