package sg;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the game engine's helper. It has no GL thread: work is posted to the main looper. */
public class CoreHelper {
    static boolean ok;

    /** True once a CoreActivity has been created. */
    public static boolean isOk() {
        return ok;
    }

    public static void runOnGLThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
