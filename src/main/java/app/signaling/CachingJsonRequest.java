/*
 * Parses a Volley response body as a JSON object using the charset named in its headers, then
 * rewrites a very short expires header before building cache metadata. The header map is changed
 * in place, so parseCacheHeaders sees the rewritten value.
 */
package app.signaling;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

public class CachingJsonRequest extends JsonObjectRequest {

    public CachingJsonRequest(int method, String url, JSONObject jsonRequest,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        JSONObject parsed = null;
        try {
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            parsed = new JSONObject(jsonString);

            String expires = response.headers.get("expires");
            String maxage = response.headers.get("Date");
            // An expires value under three characters is replaced by the Date header's value, so
            // parseCacheHeaders sees an expiry equal to the response date.
            if (expires.length() < 3) {
                response.headers.put("expires", maxage);
            }

        } catch (Exception e) {
            // A null parsed value means decoding or JSON parsing threw, so a ParseError is
            // returned.
            if (parsed == null) {
                return Response.error(new ParseError(e));
            }
        }
        // Returns success once the body has been parsed, even if the header rewrite failed.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }
}
