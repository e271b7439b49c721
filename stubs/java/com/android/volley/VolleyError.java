/* Stand-in for Volley's VolleyError (see Request.java). */
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }
}
