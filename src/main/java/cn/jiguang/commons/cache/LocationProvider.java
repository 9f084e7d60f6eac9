/*
 * One shared instance reports whether location is switched on for the whole device, and reports
 * false when the system service is unavailable.
 */
package cn.jiguang.commons.cache;

import android.content.Context;
import android.location.LocationManager;

public final class LocationProvider {
    private static final LocationProvider instance = new LocationProvider();

    public static LocationProvider getInstance() {
        return instance;
    }

    public boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) AppContextProvider.getContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isLocationEnabled();
    }
}
