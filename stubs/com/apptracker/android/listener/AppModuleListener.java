// Stand-in for the LeadBolt module listener.
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleLoaded(String placement);

    void onModuleFailed(String placement, String error, boolean cached);

    void onModuleClosed(String placement, boolean rewarded);

    void onModuleClicked(String placement);

    void onModuleCached(String placement);
}
