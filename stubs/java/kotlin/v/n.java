package kotlin.v;

import java.util.Arrays;
import java.util.List;

/** Stand-in for the Kotlin standard library's collection helpers, as the code names them. */
public final class n {
    /** The list of its arguments, in order. */
    @SafeVarargs
    public static <T> List<T> h(T... elements) {
        return Arrays.asList(elements);
    }
}
