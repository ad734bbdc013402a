package app.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** Base of a binder interface's stub: a Binder that is its own IInterface. */
public class BaseStub extends Binder implements IInterface {
  @Override
  public IBinder asBinder() {
    return this;
  }
}
