/*
 * Stand-in for Volley's Request (com.mcxiaoke.volley 1.0.19's HurlStack needs Apache HttpCore classes that
 * SDK 35 no longer has): a request the RequestQueue sends with OkHttp.
 */
package com.android.volley;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    final int method;
    final String url;

    protected Request(int method, String url) {
        this.method = method;
        this.url = url;
    }

    /** The body's content type and bytes, or null for none. */
    protected abstract String getBodyContentType();

    protected abstract byte[] getBody();

    /** Parses the answer's text; throws to report an error. */
    protected abstract T parseResponse(String text) throws Exception;

    protected abstract void deliverResponse(T response);

    protected abstract void deliverError(VolleyError error);
}
