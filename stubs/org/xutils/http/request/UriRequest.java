/*
 * Stand-in for org.xutils.http.request.UriRequest (xUtils3), which no registry here serves: a
 * request that has been answered, as a RedirectHandler sees it (its params and the answer's
 * headers, from okhttp).
 */
package org.xutils.http.request;

import org.xutils.http.RequestParams;

import okhttp3.Response;

public class UriRequest {
    private final RequestParams params;
    private final Response response;

    public UriRequest(RequestParams params, Response response) {
        this.params = params;
        this.response = response;
    }

    public RequestParams getParams() {
        return params;
    }

    public int getResponseCode() {
        return response.code();
    }

    public String getResponseHeader(String name) {
        return response.header(name);
    }
}
