/*
 * Callback pair reporting either a fetched current Date or a failed fetch.
 */
package app.signaling;

import java.util.Date;

public interface TimeFetchListener {
    public void onCurrentTimeFetched(Date date);
    public void onCurrentTimeFetchedFailed();
}
