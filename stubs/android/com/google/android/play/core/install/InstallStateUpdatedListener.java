// Stand-in for Play Core's install listener (see AppUpdateManager).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {
    void onStateUpdate(InstallState state);
}
