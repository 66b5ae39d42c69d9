/*
 * Returns the device location as a two-element array {Location or null, NativeErrorCode or null}
 * and keeps the shared static state that all calls and both listeners read and write. getLocation
 * reads the cached GPS and network fixes, picks the better one, and may replace it with the best
 * fix the listeners have stored in lastLocation. It registers the listeners at most once per 30
 * seconds and posts their removal 220 ms later on the main looper. lastError lives across calls:
 * failures set it, and a usable result clears it to null.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.NativeErrorCode;

import java.math.BigDecimal;

/**
 * LocationHelper provides the device location, or the reason why no location is returned.
 */
public abstract class LocationHelper {
    /**
     * Wall-clock time of the last call that was allowed to register listeners; since
     * currentTimeMillis is far past 30000, the first call always registers.
     */
    public static long lastLocationTime = 0L;

    /**
     * Best fix either listener has received, judged by LocationUtils.isBetterLocation; getLocation
     * may return it instead of a provider's cached fix.
     */
    public static Location lastLocation;

    /**
     * Returned as the second element of every result; it starts as LOCATION_UNSPECIFIED and is set
     * to null by a call that returns a usable location.
     */
    public static NativeErrorCode lastError = NativeErrorCode.LOCATION_UNSPECIFIED;

    public static Location getLastLocation() {
        return lastLocation;
    }

    public static Location setLastLocation(Location location) {
        lastLocation = location;
        return lastLocation;
    }

    public static NativeErrorCode setLastError(NativeErrorCode error) {
        lastError = error;
        return lastError;
    }

    /**
     * decimalDigits is used only with TRUNCATED precision; any other value besides DISABLED
     * returns the fix at full precision.
     */
    public static Object[] getLocation(final Context context, final int decimalDigits, LocationSettings.LocationPrecision precision) {
        // disabled precision, return null location and the last error
        if (precision == LocationSettings.LocationPrecision.DISABLED) {
            return new Object[] {null, lastError};
        }
        long time = System.currentTimeMillis();
        boolean updateLoc = false;
        // Throttle for listener registration: if a call at time T registers, a call at T+10 s does
        // not, and a call at T+30 s does again; the stamp moves even if the permission check below
        // then fails.
        if((time - lastLocationTime) >= 30000) {
            updateLoc = true;
            lastLocationTime = time;
        }
        // if permission denied, return null and persist that last error
        if (!NetworkChecker.hasLocationPermission(context)) {
            lastError = NativeErrorCode.LOCATION_PERMISSION_NEEDED;
            return new Object[]{null, lastError};
        }

        Location gpsLocation = null;
        Location networkLocation = null;

        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // grab GPS position
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // Asks for fixes every 100 ms or 1 m of movement; they reach the static listener
                // only until the delayed removal below.
                if(updateLoc)
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 1f, gpsListener);

                // The cached fix is read whether or not updates were requested now, and may be
                // null.
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
        } catch (SecurityException e) {
            YouDaoLog.d("Failed to retrieve GPS location: access appears to be disabled.");
            lastError = NativeErrorCode.LOCATION_PERMISSION_NEEDED;
        } catch (IllegalArgumentException e) {
            YouDaoLog.d("Failed to retrieve GPS location: device has no GPS provider.");
            lastError = NativeErrorCode.LOCATION_PROVIDER_DISABLED;
        } catch (Exception e) {
            YouDaoLog.d("Failed to retrieve GPS location exception = " + e.getMessage());
            lastError = NativeErrorCode.LOCATION_UNSPECIFIED;
        }

        // grab Network position
        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                if(updateLoc)
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1f, networkListener);
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            YouDaoLog.d("Failed to retrieve network location: access appears to be disabled.");
            lastError = NativeErrorCode.LOCATION_PERMISSION_NEEDED;
        } catch (IllegalArgumentException e) {
            YouDaoLog.d("Failed to retrieve network location: device has no network provider.");
            lastError = NativeErrorCode.LOCATION_PROVIDER_DISABLED;
        } catch (Exception e) {
            YouDaoLog.d("Failed to retrieve network location exception = " + e.getMessage());
            lastError = NativeErrorCode.LOCATION_UNSPECIFIED;
        }

        // select among the GPS location, the network location and the last listened location
        if (gpsLocation == null && networkLocation == null) {
            networkLocation = null;
        } else if (gpsLocation != null && networkLocation != null) {
            if (!LocationUtils.isBetterLocation(networkLocation, gpsLocation)) {
                networkLocation = gpsLocation;
            }
        } else if (gpsLocation != null) {
            networkLocation = gpsLocation;
        }

        if (LocationUtils.isBetterLocation(lastLocation, networkLocation)) {
            networkLocation = lastLocation;
        }

        // This rounds a copy, so a stored lastLocation keeps its digits. With decimalDigits 2,
        // 39.915 becomes 39.91 and 39.916 becomes 39.92.
        if (precision == LocationSettings.LocationPrecision.TRUNCATED && networkLocation != null) {
            // BigDecimal.valueOf works from the double's shortest decimal form, so ties are judged
            // on that text; ROUND_HALF_DOWN sends ties toward zero, so -116.405 with 2 digits
            // becomes -116.40, and a negative decimalDigits rounds to tens, e.g. -1 turns 116.4
            // into 120.
            networkLocation = new Location(networkLocation);
            // 位置截短，保护隐私
            networkLocation.setLatitude(BigDecimal.valueOf(networkLocation.getLatitude())
                    .setScale(decimalDigits, BigDecimal.ROUND_HALF_DOWN).doubleValue());
            networkLocation.setLongitude(BigDecimal.valueOf(networkLocation.getLongitude())
                    .setScale(decimalDigits, BigDecimal.ROUND_HALF_DOWN).doubleValue());
        }

        // clean up and shut down listeners
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!NetworkChecker.hasLocationPermission(context))
                    return;
                try {
                    locationManager.removeUpdates(networkListener);
                } catch (SecurityException e) {
                    YouDaoLog.d("Failed to removeUpdate networklocationListener: access appears to be disabled.");
                }

                try {
                    locationManager.removeUpdates(gpsListener);
                } catch (SecurityException e) {
                    YouDaoLog.d("Failed to removeUpdate gpslocationListener: access appears to be disabled.");
                }
            }
        }, 220);


        // A location with zero latitude and zero longitude is dropped. A kept location clears
        // lastError.
        if(networkLocation != null && (networkLocation.getLatitude() != 0 || networkLocation.getLongitude() != 0)) {
            // If no location is kept and nothing failed, lastError keeps its earlier value, which
            // is null after an earlier success, so the result can be {null, null}.
            lastError = null;
        } else {
            networkLocation = null;
        }

        return new Object[] {networkLocation, lastError};
    }

    // This listens for network provider location information
    public final static LocationListener networkListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (LocationUtils.isBetterLocation(location, getLastLocation())) {
                setLastLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderDisabled(String s) {
            setLastError(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        }

        @Override
        public void onProviderEnabled(String s) {}
    };

    // This listens for GPS provider location information
    public final static LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (LocationUtils.isBetterLocation(location, getLastLocation())) {
                setLastLocation(location);
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {}

        @Override
        public void onProviderDisabled(String s) {
            setLastError(NativeErrorCode.LOCATION_PROVIDER_DISABLED);
        }

        @Override
        public void onProviderEnabled(String s) {}
    };
}
