// Stand-in for Google Places SDK: answers autocomplete queries from the address list
// <stubs.dir>/data/addresses.txt (system property stubs.dir, default "stubs"), one address a
// line, keeping the lines that contain the typed text, ignoring case.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {

    public PlacesClient() {
    }

    /**
     * The task is already complete: a successful one with the matches (the place id is "addr-"
     * and the line number), or a failed one when the list cannot be read.
     */
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        File file = new File(System.getProperty("stubs.dir", "stubs"), "data/addresses.txt");
        List<String> lines;
        try {
            lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        String query = request.getQuery() == null ? "" : request.getQuery().trim();
        String needle = query.toLowerCase(Locale.US);
        List<AutocompletePrediction> predictions = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i).trim();
            if (!line.isEmpty() && line.toLowerCase(Locale.US).contains(needle)) {
                predictions.add(new AutocompletePrediction("addr-" + (i + 1), line, query));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(predictions));
    }
}
