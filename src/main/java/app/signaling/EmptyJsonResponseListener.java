/*
 * Volley success listener that ignores the JSON response; the report argument is not kept.
 */
package app.signaling;

import com.android.volley.Response;

import org.json.JSONObject;

public class EmptyJsonResponseListener implements Response.Listener<JSONObject> {

    public EmptyJsonResponseListener(StatsReporter report) {

    }

    @Override
    public void onResponse(JSONObject response) {

    }
}
