/*
 * Immutable holder for two int values, readable through the public final fields or the getters.
 */
package d.d.v.j2.menu;

public class IntPair {

    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }
}
