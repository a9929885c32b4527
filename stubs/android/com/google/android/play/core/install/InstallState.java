// Stand-in for Play Core's install state (see AppUpdateManager).
package com.google.android.play.core.install;

public interface InstallState {
    int installStatus();
}
