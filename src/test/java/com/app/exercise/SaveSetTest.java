/*
 * Builds a set on the builder's Custom page by searching three times and ticking the sole hit each
 * time; ticks made before a new search are kept, so the review screen lists all three. One pick is
 * removed there and the rest is saved through the name dialog, which refuses an empty name. The
 * stored exercise-sets record is checked for status, owner, size and per-exercise defaults, and
 * the send screen that opens afterwards must show the name and both exercises.
 */
package com.app.exercise;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.pta.exercisebuildsection.ExCatViseSearchFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.ExerciseMoreFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.NewSendExerciseFragment;
import com.app.ui.dialogs.AddSetDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 2: review the picked exercises, drop one, and save the rest as a named favourite set. */
public class SaveSetTest extends ExerciseTest {

    @Test
    public void pickedExercisesAreSavedAsAFavoriteSet() {
        Activity a = pta();
        // The Custom page is already among the builder's child fragments when it opens, so no tab
        // tap is needed before page finds it.
        ExCatViseSearchFragment custom = page(builder(a), ExCatViseSearchFragment.class);
        typeIn(custom, R.id.searchHereTxt, "raise");
        tapIn(custom, R.id.searchBtn);
        assertEquals(1, rows(custom, R.id.recView));
        tapRow(custom, R.id.recView, 0, R.id.cb_Select);
        typeIn(custom, R.id.searchHereTxt, "squat");
        tapIn(custom, R.id.searchBtn);
        tapRow(custom, R.id.recView, 0, R.id.cb_Select);
        typeIn(custom, R.id.searchHereTxt, "bridge");
        tapIn(custom, R.id.searchBtn);
        tapRow(custom, R.id.recView, 0, R.id.cb_Select);
        // Moves the ticked exercises to the review screen, which must list all three picks from
        // the separate searches.
        tapIn(custom, R.id.txt_AddToSend);

        Fragment picked = top(a);
        assertTrue(picked instanceof ExerciseMoreFragment);
        assertEquals(3, rows(picked, R.id.recyclerview));
        tapRow(picked, R.id.recyclerview, 2, R.id.img_remove);  // Bridge is dropped
        assertEquals(2, rows(picked, R.id.recyclerview));

        tapIn(picked, R.id.addFavBtn);
        AddSetDialog name = shown(picked, AddSetDialog.class);
        tapIn(name, R.id.tv_update);  // no name: refused
        assertEquals("please enter setname", toast());
        typeIn(name, R.id.et_setname, "Knee Starter");
        tapIn(name, R.id.tv_update);

        // The record is looked up by its name, as the test never learns its setid.
        JsonObject set = backend.find("exercise-sets", "setname", "Knee Starter");
        assertEquals("1", set.get("status").getAsString());
        assertEquals("3", set.get("userid").getAsString());
        assertEquals(2, set.getAsJsonArray("exercises").size());
        // The saved exercise carries "0Rep" as its rips value even though no reps were chosen
        // while building.
        assertEquals("0Rep", set.getAsJsonArray("exercises").get(0).getAsJsonObject().get("rips").getAsString());

        Fragment send = top(a);  // the saved set opens on the send screen
        assertTrue(send instanceof NewSendExerciseFragment);
        assertEquals("Knee Starter", ((TextView) send.getView().findViewById(R.id.tv_setname)).getText().toString());
        assertEquals(2, rows(send, R.id.recyclerview));
        assertTrue(screen(a).contains("Mini Squat"));
    }
}
