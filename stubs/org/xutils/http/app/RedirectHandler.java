/*
 * Stand-in for org.xutils.http.app.RedirectHandler (xUtils3), which no registry here serves:
 * given the request that got a redirect answer, returns the params to request next (null stops).
 */
package org.xutils.http.app;

import org.xutils.http.RequestParams;
import org.xutils.http.request.UriRequest;

public interface RedirectHandler {
    RequestParams getRedirectParams(UriRequest request) throws Throwable;
}
