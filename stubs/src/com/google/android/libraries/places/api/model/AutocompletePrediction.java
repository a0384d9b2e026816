// Stand-in for Google Places SDK: one suggested address. The primary text is the part before the
// first comma, the secondary text the rest.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

public final class AutocompletePrediction {
    private final String placeId;
    private final String fullText;
    private final String query;

    public AutocompletePrediction(String placeId, String fullText, String query) {
        this.placeId = placeId;
        this.fullText = fullText;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** A non-null style is applied to the part that matched the query. */
    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(fullText, matchStyle);
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        int comma = fullText.indexOf(',');
        return styled(comma < 0 ? fullText : fullText.substring(0, comma).trim(), matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        int comma = fullText.indexOf(',');
        return styled(comma < 0 ? "" : fullText.substring(comma + 1).trim(), matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(text);
        int start = query.isEmpty() ? -1 : text.toLowerCase().indexOf(query.toLowerCase());
        if (matchStyle != null && start >= 0) {
            spannable.setSpan(CharacterStyle.wrap(matchStyle), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
