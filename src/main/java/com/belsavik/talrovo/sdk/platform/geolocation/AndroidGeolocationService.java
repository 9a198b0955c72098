package com.belsavik.talrovo.sdk.platform.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;

import com.belsavik.talrovo.sdk.internal.models.geolocation.GeolocationData;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Geolocation from Android's {@link LocationManager}. It gives nothing unless the brand is entitled to geolocation
 * and the app holds a location permission; then the last known location is the newest of the providers' last known
 * locations and the location the last {@link #requestLocationUpdate()} delivered.
 */
public class AndroidGeolocationService implements PlatformGeolocationService {

    @Nonnull
    private final Context applicationContext;
    private final boolean geolocationEntitled;

    /**
     * Volatile because the listener writes it on the main thread, while getLastKnownLocation may
     * read it from another thread.
     */
    @Nullable
    private volatile Location updatedLocation;

    /**
     * One listener is reused by every request; each delivery replaces the previously delivered
     * location.
     */
    private final LocationListener locationListener = location -> updatedLocation = location;

    public AndroidGeolocationService(@Nonnull Context applicationContext, boolean geolocationEntitled) {
        this.applicationContext = applicationContext;
        this.geolocationEntitled = geolocationEntitled;
    }

    @Nullable
    @Override
    public GeolocationData getLastKnownLocation() {
        final LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            return null;
        }
        // The delivered update is the starting candidate. Provider fixes replace it only when
        // strictly newer, so on equal times the delivered update wins.
        Location newestLocation = updatedLocation;
        // Only enabled providers are asked for their last fix.
        for (String provider : locationManager.getProviders(true)) {
            final Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (newestLocation == null || location.getTime() > newestLocation.getTime())) {
                newestLocation = location;
            }
        }
        // No provider had a fix and no update has been delivered.
        if (newestLocation == null) {
            return null;
        }
        return new GeolocationData(
                newestLocation.getLatitude(),
                newestLocation.getLongitude(),
                newestLocation.getAccuracy(),
                newestLocation.getTime());
    }

    /**
     * Asks the best enabled provider for one fresh location, delivered on the main thread.
     */
    @Override
    public void requestLocationUpdate() {
        final LocationManager locationManager = getLocationManager();
        if (locationManager == null) {
            return;
        }
        // Empty criteria with enabledOnly set accept any enabled provider; null means none is
        // enabled, and no request is made.
        final String provider = locationManager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            return;
        }
        locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
    }

    /**
     * @return the location manager, or null if the brand is not entitled to geolocation or the app may not use it.
     */
    @Nullable
    private LocationManager getLocationManager() {
        // Checked on every call, so a permission revoked while the app runs stops both reads and
        // requests.
        if (!geolocationEntitled || !hasLocationPermission()) {
            return null;
        }
        return (LocationManager) applicationContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private boolean hasLocationPermission() {
        // Either location permission is enough; coarse alone still allows access.
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private boolean isGranted(@Nonnull String permission) {
        // Checked for this process's own pid and uid.
        return applicationContext.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}
