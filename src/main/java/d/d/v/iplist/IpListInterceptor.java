/*
 * OkHttp interceptor that, while the IP list is enabled, asks IpListUtil for a route and sends the
 * request to the routed URL. It adds a Host header carrying the route's host name. Without a
 * route, the request proceeds as it came.
 */
package d.d.v.iplist;

import d.d.v.log.XlogHelper;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @brief   IpList拦截器
 */
public class IpListInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (IpListUtil.getInstance().isEnable()) {
            String orginUrl = request.url().toString();
            IpListUtil.IpRoute route = IpListUtil.getInstance().getRoute(orginUrl);
            if (route != null) {
                // The Host header keeps the server-facing name even though the URL now points at
                // an address.
                Request newRequest = request.newBuilder().url(route.url)
                        .addHeader("Host", route.host).build();
                XlogHelper.logDebug("IpListInterceptor", "IpList NewRequest: " +
                        newRequest + "， Host:" + route.host);
                return chain.proceed(newRequest);
            }
        }
        return chain.proceed(request);
    }
}
