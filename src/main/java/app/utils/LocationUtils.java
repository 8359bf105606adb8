/*
 * Finds the newest last-known fix across the enabled providers and then geocodes it into one
 * address. The coordinates are returned even when geocoding gives nothing.
 * Geocoder.getFromLocation blocks while it looks up the address, so call this off the main thread.
 */
package app.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.List;

public class LocationUtils {

    /**
     * The last known location as {province, city, district, lng, lat}, "" for a part the geocoder
     * does not know; null when there is no location (or no permission to read it).
     */
    public static String[] getLocationInfo(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the fix with the largest getTime; for example, a GPS fix at 2000 beats a
                // network fix at 1500.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            }
        } catch (SecurityException e) {
            // Without location permission, getLastKnownLocation throws SecurityException, which is
            // reported as null.
            return null;
        }
        if (last == null) {
            return null;
        }
        // The index order is longitude then latitude, the reverse of Geocoder's argument order on
        // the next call.
        String[] info = {"", "", "", String.valueOf(last.getLongitude()), String.valueOf(last.getLatitude())};
        try {
            // Asks for at most one address; it may return null or an empty list, and both leave
            // the three name fields as "".
            List<Address> addresses = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                info[0] = address.getAdminArea() == null ? "" : address.getAdminArea();
                info[1] = address.getLocality() == null ? "" : address.getLocality();
                info[2] = address.getSubLocality() == null ? "" : address.getSubLocality();
            }
        } catch (IOException e) {
            // no address: the coordinates alone
        }
        return info;
    }
}
