/*
 * Creates a new TdiService on each call: TdiClientAdapter normally, or TdiRequestAdapter through
 * the deprecated legacy method.
 */
package app.device2;

public class TdiServiceFactory {

    public static TdiService createService(){
        return  new TdiClientAdapter();
    }

    @Deprecated
    public static TdiService createLegacyService(){
        return  new TdiRequestAdapter();
    }

}
