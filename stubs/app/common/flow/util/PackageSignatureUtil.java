/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: the library's helper that makes a Pair2 (its callers name it so).
 */
package app.common.flow.util;

public class PackageSignatureUtil {

    public static <F, S> Pair2<F, S> pair(F first, S second) {
        return new Pair2<>(first, second);
    }
}
