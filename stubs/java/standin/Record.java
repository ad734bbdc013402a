package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in support: the one shared record. Every stand-in (services and the game's native core)
 * appends a line for each call that reaches it; the launcher prints it, tests assert on it.
 */
public final class Record {
    public static final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    private Record() {
    }

    /** Appends "what(arg, arg, ...)". */
    public static void call(String what, Object... args) {
        StringBuilder line = new StringBuilder(what).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        lines.add(line.append(')').toString());
    }
}
