/*
 * Declares init, release and reset hooks plus a result callback.
 */
package app.factory.check;

public interface Lifecycle2
{
    void init();
    
    void release();
    
    void reset();
    
    public interface Callback2
    {
        void onResult(FactoryCheckResult result);
    }
}
