/*
 * Reads Wi-Fi state: the network names from the latest scan minus those already named by stored
 * image entries, the name of the current network, and whether the active network uses Wi-Fi
 * transport.
 */
package app.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lorvemex.data.ImageEntity;

public class WifiHelper {

    /**
     * Returns null, not an empty list, when fine location permission is missing; Android withholds
     * scan results without it.
     */
    public static List<String> getNearbySsids(final Context context, final List<ImageEntity> imageItemsList) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        int permissionCheck = ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return null;
        }

        List<ScanResult> results = null;
        try {
            results = wifiManager.getScanResults();
        } catch (Exception e) {
        }

        // Scan order is kept, and a name repeated in the results stays repeated unless it is
        // excluded.
        final List<String> ssids = scanResultsToSsids(results);
        return excludeIgnoredSsids(ssids, imageItemsList);
    }

    public static String getConnectedSsid(Context context) {
        // The fallback is the four-letter string "null", not a null reference; it is returned when
        // no network name is found.
        String connectedWifiSsid = "null";
        boolean isWifiConnected = false;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connMgr);

        NetworkCapabilities nwc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());

        if (nwc != null) {
            // This accepts a connected active network of any transport; the Wi-Fi query below then
            // supplies the name.
            if (connMgr.getActiveNetworkInfo().isConnected()) {
                isWifiConnected = true;
            }
        }

        if (isWifiConnected) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
                    // The SSID is reported in quotes; strip them. A name without them (the
                    // unknown-SSID placeholder, a hex name) is kept whole.
                    connectedWifiSsid = wifiInfo.getSSID();
                    if (connectedWifiSsid.startsWith("\"") && connectedWifiSsid.endsWith("\"")) {
                        connectedWifiSsid = connectedWifiSsid.substring(1, connectedWifiSsid.length() - 1);
                    }
                }
            }
        }

        return connectedWifiSsid;
    }

    /**
     * False when there is no active network, since its capabilities are then null.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Objects.requireNonNull(connMgr);
        NetworkCapabilities nwc = connMgr.getNetworkCapabilities(connMgr.getActiveNetwork());
        return nwc != null && nwc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Entries from index 2 onward name networks to drop; the first two are never read. Matching is
     * exact and case-sensitive, and removeAll drops every copy, so [Home, Cafe, Home] with an
     * entry named Home gives [Cafe].
     */
    private static List<String> excludeIgnoredSsids(final List<String> all, final List<ImageEntity> imageItemsList) {
        // Works on a copy, so the caller's list is not changed.
        final List<String> safe = new ArrayList<>(all);
        final List<String> exclude = new ArrayList<>();

        // With fewer than two entries the loop below would not run either, and the unfiltered copy
        // is returned.
        if (imageItemsList.size() == 2) {
            return safe;
        }

        for (int i = 2; i < imageItemsList.size(); i++) {
            final String ignore = imageItemsList.get(i).getWifiName();

            for (int j = 0; j < all.size(); j++) {
                if (ignore.equals(all.get(j))) {
                    exclude.add(all.get(j));
                }
            }
        }

        safe.removeAll(exclude);
        return safe;
    }

    /**
     * One name per scan result, in the order the scan returned them.
     */
    private static List<String> scanResultsToSsids(final List<ScanResult> results) {
        final List<String> ssids = new ArrayList<>();

        for (int i = 0; i < results.size(); i++) {
            final ScanResult result = results.get(i);
            ssids.add(result.SSID.toString());
        }

        return ssids;
    }
}
