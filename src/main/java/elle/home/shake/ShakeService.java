/*
 * Service with no behaviour of its own: onBind returns null so clients cannot bind, and it
 * overrides no other callback.
 */
package elle.home.shake;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Background service of the shake-to-control feature; the home screen stops it when the app
 * exits. Nothing in this build starts it.
 */
public class ShakeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
