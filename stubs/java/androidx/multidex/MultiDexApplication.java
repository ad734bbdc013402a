package androidx.multidex;

import android.app.Application;

/** Stand-in for androidx multidex: on the JVM every class is in one class path, so a plain Application. */
public class MultiDexApplication extends Application {
}
