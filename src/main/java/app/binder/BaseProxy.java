package app.binder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Base of a binder interface's proxy: calls go to the remote binder as one transaction each. */
public class BaseProxy implements IInterface {
  private final IBinder remote;

  protected BaseProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  /** A Parcel that starts with the remote's interface token. */
  protected Parcel obtainAndWriteInterfaceToken() throws RemoteException {
    Parcel data = Parcel.obtain();
    data.writeInterfaceToken(remote.getInterfaceDescriptor());
    return data;
  }

  /** Sends the call, recycles data and returns the reply, after the remote's exception is thrown. */
  protected Parcel transactAndReadException(Parcel data) throws RemoteException {
    Parcel reply = Parcel.obtain();
    try {
      remote.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
      reply.readException();
    } catch (RuntimeException | RemoteException e) {
      reply.recycle();
      throw e;
    } finally {
      data.recycle();
    }
    return reply;
  }
}
