package sg;

import standin.Record;

/** Stand-in for the game engine's ad bridge (an ad service): it only records that it was started. */
public class AdBridge {
    public static void init() {
        Record.call("AdBridge.init");
    }
}
