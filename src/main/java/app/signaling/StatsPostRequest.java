package app.signaling;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Http POST request object for the Volley library
 * This is to wrap up the url from a StatsReporter
 */
public class StatsPostRequest extends CachingJsonRequest {



    /**
     * Define StatsPostRequest with appropriate http POST handlers and contexts
     *
     * @param method        http method
     * @param url           to which data will be posted
     * @param jsonRequest   jsonPayload with data
     * @param listener      listener used for success
     * @param errorListener used for failure
     */
    public StatsPostRequest(final StatsReporter reporter, int method, String url, JSONObject jsonRequest,
                            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Volley calls listener with the parsed JSON on success and errorListener on failure. This
        // class adds no handling of its own.
        super(method, url, jsonRequest, listener, errorListener);
    }
}
