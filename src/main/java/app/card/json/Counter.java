/*
 * Lazily creates one shared Counter using double-checked locking on the volatile instance, and
 * exposes its public count field through getCount.
 */
package app.card.json;

import app.card.member.CardConfigMarker;

public class Counter implements CardConfigMarker {
    public int count;
    public static volatile Counter instance;

    public static Counter getInstance() {
        if (instance == null) {
            synchronized (Counter.class) {
                if (instance == null) {
                    instance = new Counter();
                }
            }
        }
        return instance;
    }

    public int getCount() {
        return this.count;
    }
}
