package sg;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/** Stand-in for the game engine's activity: it keeps the current activity as the engine's context. */
public class CoreActivity extends Activity {
    private static CoreActivity current;

    public static Context getContext() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        CoreHelper.ok = true;
    }
}
