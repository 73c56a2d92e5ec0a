/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), which no registry serves: asks the
 * platform for runtime permissions and tells whether all were granted. Permissions already held
 * give true at once; otherwise the system request is made from a headless fragment and its
 * answer is emitted. Call on the main thread.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) {
                boolean all = true;
                for (String p : permissions) {
                    all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
                }
                if (all) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                FragmentManager fm = activity.getSupportFragmentManager();
                RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    fm.beginTransaction().add(fragment, TAG).commitNow();
                }
                // Every listed permission is asked again, granted ones too, where RxPermissions
                // asks only for those not yet granted.
                fragment.ask(permissions, emitter);
            }
        });
    }

    public static class RequestFragment extends Fragment {

        private static final int CODE = 42;
        private ObservableEmitter<Boolean> pending;

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            // Only one request can wait: a second one replaces it and the first stream never ends,
            // where RxPermissions keeps a subject per permission.
            pending = emitter;
            requestPermissions(permissions, CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != CODE || pending == null) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            ObservableEmitter<Boolean> emitter = pending;
            pending = null;
            emitter.onNext(all);
            emitter.onComplete();
        }
    }
}
