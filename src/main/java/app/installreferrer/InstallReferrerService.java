/*
 * Binder interface that asks a service for install referrer data, sending a Bundle and getting one
 * back. asInterface uses the binder's own same-process implementation when one is registered under
 * the descriptor, and otherwise wraps the binder in a Proxy that sends the call as a Parcel
 * transaction.
 */
package app.installreferrer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.binder.BaseProxy;
import app.binder.BaseStub;
import app.binder.Codecs;

/** Binder interface of the install referrer service, with its stub and proxy. */
public interface InstallReferrerService extends IInterface {

  Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

  public abstract static class Stub extends BaseStub implements InstallReferrerService {

    public static InstallReferrerService asInterface(IBinder binder) {
      // A null binder yields null rather than a Proxy.
      if (binder == null) {
        return null;
      }
      IInterface queryLocalInterface = binder.queryLocalInterface(
        "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
      return queryLocalInterface instanceof InstallReferrerService ? (InstallReferrerService) queryLocalInterface : new Proxy(binder);
    }

    public static class Proxy
      extends BaseProxy
      implements InstallReferrerService {

      Proxy(IBinder remote) {
        super(remote);
      }

      @Override
      public final Bundle getInstallReferrer(Bundle params)
        throws RemoteException {
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, params);
        Parcel reply = transactAndReadException(data);
        Bundle bundle = Codecs.createParcelable(reply, Bundle.CREATOR);
        // The reply is recycled only after the Bundle has been read out of it.
        reply.recycle();
        return bundle;
      }
    }
  }
}
