/*
 * Shared string constants for HTTP protocol versions, the 200 status line and the Content-Encoding
 * header name.
 */
package com.tencent.belvelio.performance.network.constants;

public interface HttpConstants {

    public static final String HTTP_1_0 = "HTTP/1.0";
    public static final String HTTP_1_1 = "HTTP/1.1";

    public static final String OK_200 = "200 OK";

    public static final String ContentEncodingTag = "Content-Encoding:";

}
