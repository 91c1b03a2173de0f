/*
 * Subscribes to location updates from the platform LocationManager and forwards each non-null fix
 * to a LocationUpdateListener. The constructor picks the best provider that is currently enabled
 * and registers an inner MyLocationListener. Its onLocationChanged goes through updateNewLocation
 * to the listener, and status and provider events are ignored. stop() unregisters that same stored
 * listener instance.
 */
package com.welrilia.common;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUpdate {
    public interface LocationUpdateListener {
        /**
         * 위치정보가 바뀌는 시점에 호출
         * @param location
         */
        public void updateLocation(Location location);
    }

    private LocationManager mLocationManager;
    private LocationUpdateListener mEvent;
    private LocationListener mLocationListener;

    public LocationUpdate(LocationUpdateListener event, Activity activity, long minTime, float minDistance) {
        mEvent = event;
        mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Passing true restricts the choice to enabled providers. An empty Criteria sets no
        // accuracy or power requirement, so any enabled provider can be chosen, and null comes
        // back when none is enabled.
        String bestProvider = mLocationManager.getBestProvider(new Criteria(), true);
        mLocationListener = new MyLocationListener();
        // minTime (milliseconds) and minDistance (meters) throttle how often onLocationChanged
        // fires.
        // With every provider off there is none to subscribe to.
        if (bestProvider != null) {
            mLocationManager.requestLocationUpdates(bestProvider, minTime, minDistance, mLocationListener);
        }
    }

    public void stop() {
        if(null != mLocationManager) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * 위치정보가 바뀌면 바뀐 정보를 전달
     * @param location
     */
    private void updateNewLocation(Location location) {
        if(null != location) {
            mEvent.updateLocation(location);
        }
    }

    public class MyLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            updateNewLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    }
}
