// Stand-in for the Play Core update manager: the request fails without the store app, and with it
// no update is ever available, as there is no store here.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {
    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context;
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return new Task<>(new AppUpdateInfo(), null);
        } catch (PackageManager.NameNotFoundException e) {
            return new Task<>(null, e);
        }
    }

    /**
     * Never starts a flow, unlike the library; returns false.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity,
            int requestCode) throws IntentSender.SendIntentException {
        return false;
    }
}
