package com.google.firebase.p.c;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.FirebaseException;

/**
 * Exception that carries only a message.
 */
@KeepForSdk
public class a extends FirebaseException {
   @KeepForSdk
   public a(String message) {
      super(message);
   }
}
