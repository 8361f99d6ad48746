/*
 * Stand-in for the task-flow library the app bundles (package app.common.flow), which no registry
 * here serves: two values carried together.
 */
package app.common.flow.util;

public class Pair2<F, S> {

    private final F first;
    private final S second;

    public Pair2(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
