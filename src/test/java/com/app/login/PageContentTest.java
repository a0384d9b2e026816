/*
 * Opens the page screen directly with an HTML body under "DATA" and checks that its web view is
 * loaded with exactly that markup.
 */
package com.app.login;

import android.content.Intent;
import android.webkit.WebView;

import com.R;
import com.app.AppTest;
import com.app.ui.PageContent.PageContentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PageContentTest extends AppTest {

    /** Nothing in the app starts this screen yet: a caller passes the page under "DATA". */
    @Test
    public void showsThePageFromItsExtras() {
        Intent intent = new Intent(app(), PageContentActivity.class)
                .putExtra("DATA", "{\"content\":\"<h1>Terms of use</h1><p>Sessions are private.</p>\"}");
        PageContentActivity page = Robolectric.buildActivity(PageContentActivity.class, intent).setup().get();
        WebView view = page.findViewById(R.id.wv_terms_conditions);
        // Robolectric records the last loadDataWithBaseURL call, so this compares the markup the
        // screen unwrapped from its JSON extra.
        assertEquals("<h1>Terms of use</h1><p>Sessions are private.</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
    }
}
