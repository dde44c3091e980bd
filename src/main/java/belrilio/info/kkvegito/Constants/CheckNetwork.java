/*
 * Reads the active network from the connectivity service to answer whether the device is
 * connected, and shows a plain OK dialog when it is not. Callers check first and then raise the
 * alert themselves, as the launcher does.
 */
package belrilio.info.kkvegito.Constants;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online, and tells the user when it is not.
 */
public class CheckNetwork {

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network comes back as null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void NoInternetAlert(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }
}
