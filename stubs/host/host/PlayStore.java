package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.Codecs;
import com.android.installreferrer.api.InstallReferrerClient;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import standin.Record;

/**
 * Stand-in for the Play Store's install-referrer service (a host): a binder that answers each
 * request with the referrer details set on it for the requesting package. setReferrer registers
 * it with Robolectric as the service that binding the referrer service reaches.
 */
public class PlayStore extends Binder {
    static final String DESCRIPTOR = "com.google.android.finsky.externalreferrer.IGetInstallReferrerService";
    private static final Map<String, Bundle> referrers = new HashMap<>();

    private PlayStore() {
        attachInterface(null, DESCRIPTOR);
    }

    public static void setReferrer(String packageName, String url, long clickSeconds, long installSeconds, boolean instant) {
        Bundle details = new Bundle();
        details.putString("install_referrer", url);
        details.putLong("referrer_click_timestamp_seconds", clickSeconds);
        details.putLong("install_begin_timestamp_seconds", installSeconds);
        details.putBoolean("google_play_instant", instant);
        referrers.put(packageName, details);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(InstallReferrerClient.SERVICE, new PlayStore());
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != FIRST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String packageName = Codecs.createParcelable(data, Bundle.CREATOR).getString("package_name");
        Record.call("PlayStore.getInstallReferrer", packageName);
        reply.writeNoException();
        Codecs.writeParcelable(reply, referrers.getOrDefault(packageName, new Bundle()));
        return true;
    }
}
