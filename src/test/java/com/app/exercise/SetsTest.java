/*
 * Covers the builder's Programs and Favorite tabs. The first test marks the third program as
 * favourite, expects it to move to the top, then sends it and checks the send screen's three
 * exercises. The second stores one favourite set, renames it, copies it under a new name and
 * deletes both through the confirmation dialog, checking the backend and the list after each step.
 * setName reads the set-name label of a laid-out row.
 */
package com.app.exercise;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.R;
import com.app.ui.dashboard.pta.exercisebuildsection.ExerciseBuilderFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.NewSendExerciseFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.Programs.ProgramsFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.favorites.FavoritesFragment;
import com.app.ui.dialogs.ConfirmationDialognew;
import com.app.ui.dialogs.FavoritesExericesRenameDialog;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 3: programs (favourite toggle, send) and the PTA's favourite sets (rename, copy, delete, send). */
public class SetsTest extends ExerciseTest {

    /**
     * Goes through row, which measures and lays out the list first, so a holder exists for the
     * position.
     */
    static String setName(Fragment f, int position) {
        return ((TextView) row(f, R.id.recyclerview, position).findViewById(R.id.txt_setname)).getText().toString();
    }

    @Test
    public void aProgramMarkedFavoriteComesFirstAndIsSent() {
        Activity a = pta();
        ExerciseBuilderFragment builder = builder(a);
        ProgramsFragment programs = tab(builder, R.id.txt_programs, ProgramsFragment.class);
        assertEquals(3, rows(programs, R.id.recyclerview));
        assertEquals("Total Knee Week 1", setName(programs, 0));
        tapRow(programs, R.id.recyclerview, 2, R.id.img_favorites);  // Low Back Basics
        // Marking a program favourite reorders the list with it at position 0.
        assertEquals("Low Back Basics", setName(programs, 0));

        // Row 0 now holds the program just marked, so this sends it and not the first one seen
        // before.
        tapRow(programs, R.id.recyclerview, 0, R.id.img_send);
        Fragment send = top(a);
        assertTrue(send instanceof NewSendExerciseFragment);
        assertEquals(3, rows(send, R.id.recyclerview));
        assertTrue(screen(a).contains("Pelvic Tilt"));
    }

    @Test
    public void aFavoriteSetIsRenamedCopiedAndDeleted() {
        // Stored before login so the Favorite tab lists it as its only row.
        String setid = storeFavoriteSet("Knee Starter", "1", "2");
        Activity a = pta();
        ExerciseBuilderFragment builder = builder(a);
        FavoritesFragment favorites = tab(builder, R.id.txt_favorites, FavoritesFragment.class);
        assertEquals(1, rows(favorites, R.id.recyclerview));

        tapRow(favorites, R.id.recyclerview, 0, R.id.image_edit);
        // shown searches the activity and the builder's child fragments, which is where the rename
        // dialog is looked for.
        FavoritesExericesRenameDialog rename = shown(builder, FavoritesExericesRenameDialog.class);
        typeIn(rename, R.id.et_setname, "Knee Week 2");
        tapIn(rename, R.id.tv_save);
        // The rename changes the same record, found again by its setid.
        assertEquals("Knee Week 2", backend.find("exercise-sets", "setid", setid).get("setname").getAsString());
        assertEquals("Knee Week 2", setName(favorites, 0));

        // Copy reuses the rename dialog but adds a second record whose exercises list holds the
        // original's two exercises.
        tapRow(favorites, R.id.recyclerview, 0, R.id.img_copy);
        FavoritesExericesRenameDialog copy = shown(builder, FavoritesExericesRenameDialog.class);
        typeIn(copy, R.id.et_setname, "Knee Week 3");
        tapIn(copy, R.id.tv_save);
        assertEquals(2, rows(favorites, R.id.recyclerview));
        assertEquals(2, backend.find("exercise-sets", "setname", "Knee Week 3").getAsJsonArray("exercises").size());

        // Always deletes row 0: after the first deletion the remaining set moves up to row 0.
        for (int i = 0; i < 2; i++) {
            tapRow(favorites, R.id.recyclerview, 0, R.id.img_delete);
            tapIn(shown(builder, ConfirmationDialognew.class), R.id.tv_ok);
        }
        assertEquals(0, rows(favorites, R.id.recyclerview));
        // find returns null once the record is gone from exercise-sets.
        assertNull(backend.find("exercise-sets", "setid", setid));
    }
}
