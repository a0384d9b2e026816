/*
 * Volley error listener for stats posts. It logs the failure's message at debug level under the
 * owning reporter's tag and neither retries the post nor passes the error on.
 */
package app.signaling;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class StatsPostErrorListener implements Response.ErrorListener {
    public final StatsReporter owner;

    public StatsPostErrorListener(StatsReporter report) {
        this.owner = report;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        String errorStr = "[SSdkS][sendPost][onErrorResponse] ";
        errorStr += error.getMessage();
        Logger.debug(this.owner.tag, errorStr);
    }
}
