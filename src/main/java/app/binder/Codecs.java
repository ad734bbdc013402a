package app.binder;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelables in a Parcel, each behind a flag: 0 for null, 1 for a value. */
public final class Codecs {
  private Codecs() {
  }

  public static void writeParcelable(Parcel parcel, Parcelable value) {
    if (value == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      value.writeToParcel(parcel, 0);
    }
  }

  public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
    return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
  }
}
