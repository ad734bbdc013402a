/*
 * Checks the install-referrer values that AppActivity gathers at setup, both with and without a
 * referrer held by PlayStore. It also checks the binder proxy behind them: a request Bundle goes
 * out in one transaction, and either the reply comes back or the remote's exception is rethrown to
 * the caller.
 */
package com.talvalin.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import app.binder.Codecs;
import app.installreferrer.InstallReferrerService;
import com.talvalin.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    @Test
    public void referrerComesFromThePlayStoreAndIsEmptyWithoutIt() {
        // No referrer is set, so setup leaves the helper not ready, with an empty URL, zero times
        // and a false instant flag.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertFalse(InstallReferrerHelper.isReady());
        assertEquals("", InstallReferrerHelper.getReferrerUrl());
        assertEquals(0, InstallReferrerHelper.getReferrerClickTimestamp() + InstallReferrerHelper.getAppInstallTime());
        assertFalse(InstallReferrerHelper.getGooglePlayInstantParam());

        // Sets a referrer for the app's package with click time 100, install time 200 and the
        // instant flag on; a fresh setup then reads back those values.
        PlayStore.setReferrer("com.talvalin", "utm_source=ads", 100, 200, true);
        Robolectric.buildActivity(AppActivity.class).setup();
        assertTrue(InstallReferrerHelper.isReady());
        assertEquals("utm_source=ads", InstallReferrerHelper.getReferrerUrl());
        assertEquals(100, InstallReferrerHelper.getReferrerClickTimestamp());
        assertEquals(200, InstallReferrerHelper.getAppInstallTime());
        assertTrue(InstallReferrerHelper.getGooglePlayInstantParam());
    }

    @Test
    public void proxySendsTheRequestAndReturnsTheReplyOrThrowsTheRemoteError() throws Exception {
        // Binder(String) sets the descriptor that enforceInterface compares with the interface
        // token written first into data.
        Binder remote = new Binder("referrer") {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("referrer");
                // A flag of 0 decodes as a null request, which is answered with an exception that
                // readException rethrows on the caller's side. Otherwise the request is echoed
                // back with the transaction code added.
                Bundle request = Codecs.createParcelable(data, Bundle.CREATOR);
                if (request == null) {
                    reply.writeException(new IllegalArgumentException("no request"));
                    return true;
                }
                reply.writeNoException();
                request.putInt("code", code);
                Codecs.writeParcelable(reply, request);
                return true;
            }
        };
        InstallReferrerService service = InstallReferrerService.Stub.asInterface(remote);
        Bundle request = new Bundle();
        request.putString("package_name", "com.talvalin");

        Bundle reply = service.getInstallReferrer(request);
        assertEquals("com.talvalin", reply.getString("package_name"));
        // The echoed code must be FIRST_CALL_TRANSACTION, the only code
        // BaseProxy.transactAndReadException sends.
        assertEquals(Binder.FIRST_CALL_TRANSACTION, reply.getInt("code"));
        assertThrows(IllegalArgumentException.class, () -> service.getInstallReferrer(null));
    }
}
