/*
 * Process-wide message id source, held in a holder class that is loaded on first use, counting up
 * with an AtomicLong so concurrent callers never get the same id.
 */
package belvevia.core.message;

import java.util.concurrent.atomic.AtomicLong;

public class IdGenerator {

    public AtomicLong counter = new AtomicLong(0);

    static public class Holder {
        static public IdGenerator INSTANCE = new IdGenerator();
    }


    /**
     * get the instance of IdGenerator
    * */
    static public IdGenerator getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * get the next id
    * */
    public long next() {
        // getAndAdd returns the old value, so the first call gives 0, then 1, then 2.
        return counter.getAndAdd(1);
    }

}
