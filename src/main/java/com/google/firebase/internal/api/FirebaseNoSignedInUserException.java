/*
 * A FirebaseException whose only state is the message given to its one constructor; the class and
 * constructor are both marked @KeepForSdk.
 */
package com.google.firebase.internal.api;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.FirebaseException;

/**
 * Exception that carries only a message.
 */
@KeepForSdk
public class FirebaseNoSignedInUserException extends FirebaseException {
   @KeepForSdk
   public FirebaseNoSignedInUserException(String message) {
      super(message);
   }
}
