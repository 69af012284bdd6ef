// Stand-in for the Play Core update manager: there is no store here, so no update is available.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo());
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        return false;
    }
}
