/*
 * Drives the custom exercise search page inside the PTA's exercise builder. Category and
 * subcategory choices fill two spinners, a search fills recView, marking a favourite reorders the
 * rows and writes a backend record, and checked rows are carried to ExerciseMoreFragment for
 * sending. The second test checks that scrolling to the end of the list loads the next page. title
 * reads the txt label of the row at a given position.
 */
package com.app.exercise;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.ui.dashboard.pta.exercisebuildsection.ExCatViseSearchFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.ExerciseBuilderFragment;
import com.app.ui.dashboard.pta.exercisebuildsection.ExerciseMoreFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 1: find exercises by category and subcategory, mark a favourite, pick exercises to send. */
public class CustomExercisesTest extends ExerciseTest {

    static String title(Fragment f, int position) {
        return ((TextView) row(f, R.id.recView, position).findViewById(R.id.txt)).getText().toString();
    }

    @Test
    public void exercisesFoundByCategoryArePickedToSend() {
        Activity a = pta();
        Fragment builder = menu(a, R.id.ll_exercise_builder);
        assertTrue(builder instanceof ExerciseBuilderFragment);
        ExCatViseSearchFragment custom = page(builder, ExCatViseSearchFragment.class);
        // Each spinner's first entry is its prompt; choosing index 1 picks Knee, which fills the
        // subcategory spinner.
        assertEquals("Category\nKnee\nShoulder\nBack\n", choices(custom, R.id.choseCatSpinr));
        select(custom, R.id.choseCatSpinr, 1);
        assertEquals("Sub Category\nStrength\nRange of motion\n", choices(custom, R.id.choseSubCatSpinr));
        select(custom, R.id.choseSubCatSpinr, 1);
        tapIn(custom, R.id.searchBtn);
        assertEquals(3, rows(custom, R.id.recView));
        assertEquals("Straight Leg Raise", title(custom, 0));

        // Step Up, the third row, jumps to the first row once marked, and exactly one favourite
        // record with exeid "3" must be written.
        tapRow(custom, R.id.recView, 2, R.id.img_favorites);  // Step Up becomes a favourite: first
        assertEquals("Step Up", title(custom, 0));
        assertEquals(1, backend.filter("exercise-favorites", m -> m.get("exeid").getAsString().equals("3")).size());

        // With no row checked, the send tap is refused with a toast and the builder stays on top.
        tapIn(custom, R.id.txt_AddToSend);  // nothing picked: refused
        assertEquals("Please, Select a exercise to send.", toast());
        assertTrue(top(a) instanceof ExerciseBuilderFragment);

        // Checking two rows makes ll_add_send visible; tapping it opens ExerciseMoreFragment
        // listing exactly those two exercises.
        tapRow(custom, R.id.recView, 0, R.id.cb_Select);
        tapRow(custom, R.id.recView, 1, R.id.cb_Select);
        assertEquals(View.VISIBLE, custom.getView().findViewById(R.id.ll_add_send).getVisibility());
        tapIn(custom, R.id.ll_add_send);
        Fragment picked = top(a);
        assertTrue(picked instanceof ExerciseMoreFragment);
        assertEquals(2, rows(picked, R.id.recyclerview));
        assertTrue(screen(a).contains("Step Up"));
        assertTrue(screen(a).contains("Straight Leg Raise"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        Activity a = pta();
        ExCatViseSearchFragment custom = page(builder(a), ExCatViseSearchFragment.class);
        tapIn(custom, R.id.searchBtn);  // every exercise, ten a page
        assertTrue(rows(custom, R.id.recView) >= 10);
        RecyclerView list = custom.getView().findViewById(R.id.recView);
        // Scrolling to position 9, the tenth row, reaches the end of the first page; the list then
        // holds 12 rows, so the next page adds 2, ending with Knee To Chest Stretch.
        list.scrollToPosition(9);
        settle();
        assertEquals(12, rows(custom, R.id.recView));
        assertEquals("Knee To Chest Stretch", title(custom, 11));
    }
}
