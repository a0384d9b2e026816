package app.signaling;

import android.os.AsyncTask;
import android.os.SystemClock;

import java.util.Date;

/**
 * Fetches the current time from an NTP server off the main thread and hands it, or the failure,
 * to the listener on the main thread.
 */
public class TimeFetchTask extends AsyncTask<Void, Void, Date> {

    private static final String NTP_HOST = "pool.ntp.org";
    private static final int NTP_TIMEOUT_MS = 5000;

    public final TimeFetchListener listener;

    public TimeFetchTask(TimeFetchListener listener) {
        this.listener = listener;
    }

    @Override
    protected Date doInBackground(Void... voids) {
        NtpClient client = new NtpClient();
        if (!client.requestTime(NTP_HOST, NTP_TIMEOUT_MS)) {
            return null;
        }
        // Time now by the server's clock, carried forward from the moment of the answer.
        return new Date(client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference());
    }

    @Override
    protected void onPostExecute(Date date) {
        if (date == null) {
            listener.onCurrentTimeFetchedFailed();
        } else {
            listener.onCurrentTimeFetched(date);
        }
    }
}
