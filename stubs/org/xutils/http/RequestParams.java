/*
 * Stand-in for org.xutils.http.RequestParams (xUtils3), which no registry here serves: the uri of
 * a request, its redirect handler and how many times a failed request is retried.
 */
package org.xutils.http;

import org.xutils.http.app.RedirectHandler;

public class RequestParams {
    private String uri;
    private RedirectHandler redirectHandler;
    private int maxRetryCount = 2;

    public RequestParams() {
    }

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public RedirectHandler getRedirectHandler() {
        return redirectHandler;
    }

    public void setRedirectHandler(RedirectHandler redirectHandler) {
        this.redirectHandler = redirectHandler;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    @Override
    public String toString() {
        return String.valueOf(uri);
    }
}
