/*
 * OkHttp interceptor that sends a request to a mapped IP address instead of the URL's host while
 * IpListManager is enabled and has a route for it. The rewritten request carries the original host
 * in a Host header; without a route, the request passes through untouched.
 */
package d.d.v.w0.iplist;

import app.log2.LogFacade;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class IpListInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (IpListManager.getInstance().isEnabled()) {
            String oldUrl = request.url().toString();
            IpListManager.HostRoute route = IpListManager.getInstance().resolveRoute(oldUrl);
            if (route != null) {
                final Request newRequest = request.newBuilder().url(route.url).addHeader("Host", route.host).build();
                LogFacade.debug("IpListInterceptor", "IpList NewRequest: " + newRequest + "， Host:" + route.host);
                return chain.proceed(newRequest);
            }
        }
        return chain.proceed(request);
    }
}
