/*
 * Reports whether the device has a usable network by asking the system connectivity service for
 * the active network and checking that it is connected.
 */
package photo.cutesexygirls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChecker {

    private final Context context;

    public ConnectionChecker(Context context) {
        this.context = context;
    }

    /**
     * True when the system reports a connected active network.
     */
    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the result is null, which counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }
}
