/*
 * The result of HttpClient.execute: the status code and the body text, which is null when no
 * readable stream came back.
 */
package cn.jiguang.commons.cache;

public final class HttpResponse {
    private final int statusCode;
    private final String body;

    HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
