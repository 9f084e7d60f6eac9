/*
 * A mutable POST description: a URL, headers kept in insertion order, and an optional body, all
 * read directly by HttpClient.
 */
package cn.jiguang.commons.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public final class HttpRequest {
    final String url;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    String body;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void addHeader(String name, String value) {
        // A repeated name replaces its earlier value but keeps its first position.
        headers.put(name, value);
    }

    public void setBody(String body) {
        this.body = body;
    }
}
