/*
 * Binds each exercise item of a list into a row with a title, an HTML description, an image pager
 * and five spinners (reps, hold, complete, perform, time), and writes spinner picks back into the
 * item. Each bind first reloads all five spinners from their resource arrays at index 0. It then
 * selects either a preset for the level held in NewSendExerciseFragment.exercise_type or the
 * values stored on the item. The presetTypes map decides between the two, so a level's preset is
 * applied once per item and later picks survive rebinding. Clicks on the video text and the delete
 * icon go to the base adapter's item-click path along with the row position.
 */
package com.app.ui.dashboard.pta.exercisebuildsection.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.R;
import com.app.appbase.AppBaseRecycleAdapter;
import com.app.model.webresponsemodel.ExerciseSendListDataModel;
import com.app.model.webresponsemodel.ExerciseSendListDataModel.DataBean;
import com.app.ui.dashboard.pta.exercisebuildsection.NewSendExerciseFragment;
import com.base.BaseRecycleAdapter;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class SelExPatientDetailAdapter extends AppBaseRecycleAdapter {
    private Context context;
    int selectedPosition = 0;
    private List<ExerciseSendListDataModel.DataBean> list;
    private LayoutInflater mInflater;
    /**
     * Last value read or written by any row's spinners. These fields are shared by every view
     * holder, so they reflect the most recent bind or pick of whichever row, not one particular
     * row.
     */
    private String repsValue, holdvalue, completeValue, performValue, timeValue;
    /**
     * The exercise type whose preset was last shown for each item, so a rebind keeps later picks.
     */
    private final Map<DataBean, String> presetTypes = new IdentityHashMap<>();


    boolean isDelete;

    /**
     * Keeps the caller's list itself rather than a copy; spinner picks modify its items in place.
     */
    public SelExPatientDetailAdapter(Context context, ArrayList<DataBean> list) {
        this.context = context;
        this.list = list;
    }



    @Override
    public BaseRecycleAdapter.BaseViewHolder getViewHolder() {
        // Each new holder inflates ex_send_patient_sub_layout, and its constructor looks up the
        // row's views once.
        View v = inflateLayout(R.layout.ex_send_patient_sub_layout);
        return new ViewHolder(v);
    }



    @Override
    public int getDataCount() {
        return this.list.size();
    }


    /**
     * Replaces the whole list and redraws. presetTypes matches items by identity, so new item
     * objects get their level preset again, while item objects that are reused keep their earlier
     * picks.
     */
    public void updateData(ArrayList<DataBean> arrayList) {
        this.list = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list whose items carry the spinner picks made in the rows.
     */
    public List<DataBean> getList() {
        return list;
    }

    /**
     * Caches a row's views and, in pageListener, the page listener it last attached to its pager,
     * so a rebind can detach that listener.
     */
    private class ViewHolder extends BaseRecycleAdapter.BaseViewHolder {
        private TextView txt_video,txt_Des,txt_exTitle;
        private RadioButton checkedRadioButton;
        private Spinner sp_reps,sp_hold,sp_complete,sp_perform,sp_time;
        private ImageView img_Delete;
        private ViewPager mViewPaper;
        private RadioGroup mPageGroup;
        private ViewPager.OnPageChangeListener pageListener;

        public ViewHolder(View view) {
            super(view);

            txt_video = view.findViewById(R.id.play_videoTxt);
            txt_Des = view.findViewById(R.id.desAboutExTxt);
            txt_exTitle = view.findViewById(R.id.txt_exTitle);
            sp_reps = view.findViewById(R.id.repsSpinr);
            sp_hold = view.findViewById(R.id.holdSpinr);
            sp_complete = view.findViewById(R.id.completeSpinr);
            sp_perform = view.findViewById(R.id.performSpinr);
            sp_time = view.findViewById(R.id.timeSpinr);
            img_Delete=view.findViewById(R.id.img_Delete);
            mViewPaper = view.findViewById(R.id.pager);
            mPageGroup = view.findViewById(R.id.page_group);

        }

        @Override
        public void setData(int position) {
            // Must run before the selection code below, because getIndex searches each spinner's
            // current adapter. A spinner with no adapter has a count of 0, and getIndex then
            // returns -1.
            spinrTextColorSet(sp_reps,sp_hold,sp_complete,sp_perform,sp_time);
            DataBean model=list.get(position);

            txt_exTitle.setText(model.getTitle());
            String desc= model.getDescription();

            // Only a non-null description is rendered, and it is parsed as HTML.
            if(desc!=null){
                txt_Des.setText(Html.fromHtml(desc));}


            // On the first bind the map holds null, and equalsIgnoreCase(null) is false, so the
            // preset is used. Example: with level EASY already stored and the level still EASY on
            // a rebind, the result is false and the stored values are shown. If the level has
            // switched to HARD, the result is true and the HARD preset is applied.
            boolean usePreset = !NewSendExerciseFragment.exercise_type.equalsIgnoreCase(presetTypes.get(model));
            // Recorded before branching, so NONE and any other level are remembered too. A later
            // switch from NONE to EASY therefore still counts as a change.
            presetTypes.put(model, NewSendExerciseFragment.exercise_type);
            // Preset values per difficulty level, shown once per item and level; otherwise use the
            // stored exercise values
            if (usePreset && !NewSendExerciseFragment.exercise_type.equalsIgnoreCase("NONE")
                    && NewSendExerciseFragment.exercise_type.equalsIgnoreCase("EASY")) {

                // EASY preset. getIndex matches each value against the spinner's items ignoring
                // case, and selects index 0 when the value is absent.
                repsValue="10 Time";
                sp_reps.setSelection(getIndex(sp_reps,repsValue));

                holdvalue="No Hold";
                sp_hold.setSelection(getIndex(sp_hold,holdvalue));

                completeValue="1 Set";
                sp_complete.setSelection(getIndex(sp_complete,completeValue));

                performValue="1X day";
                sp_perform.setSelection(getIndex(sp_perform,performValue));

                timeValue="5X Week";
                sp_time.setSelection(getIndex(sp_time,timeValue));

            } else if (usePreset && !NewSendExerciseFragment.exercise_type.equalsIgnoreCase("NONE")
                    && NewSendExerciseFragment.exercise_type.equalsIgnoreCase("MODERATE")) {
                // The MODERATE preset differs from EASY only in "2 Set".
                repsValue="10 Time";
                sp_reps.setSelection(getIndex(sp_reps,repsValue));

                holdvalue="No Hold";
                sp_hold.setSelection(getIndex(sp_hold,holdvalue));

                completeValue="2 Set";
                sp_complete.setSelection(getIndex(sp_complete,completeValue));

                performValue="1X day";
                sp_perform.setSelection(getIndex(sp_perform,performValue));

                timeValue="5X Week";
                sp_time.setSelection(getIndex(sp_time,timeValue));

            } else if (usePreset && !NewSendExerciseFragment.exercise_type.equalsIgnoreCase("NONE")
                    && NewSendExerciseFragment.exercise_type.equalsIgnoreCase("HARD")) {
                // The HARD preset differs from EASY in "20 Time" and "3 Set".
                repsValue="20 Time";
                sp_reps.setSelection(getIndex(sp_reps,repsValue));

                holdvalue="No Hold";
                sp_hold.setSelection(getIndex(sp_hold,holdvalue));

                completeValue="3 Set";
                sp_complete.setSelection(getIndex(sp_complete,completeValue));

                performValue="1X day";
                sp_perform.setSelection(getIndex(sp_perform,performValue));

                timeValue="5X Week";
                sp_time.setSelection(getIndex(sp_time,timeValue));

            } else {
                // Reached on a repeated bind at the same level, or for NONE or any other level.
                // Each spinner shows the item's stored value, and a null stored value makes
                // getIndex return -1.
                repsValue=model.getReps();
                sp_reps.setSelection(getIndex(sp_reps,repsValue));

                holdvalue=model.getHold();
                sp_hold.setSelection(getIndex(sp_hold,holdvalue));

                completeValue=model.getComplete();
                sp_complete.setSelection(getIndex(sp_complete,completeValue));

                performValue=model.getPerform();
                sp_perform.setSelection(getIndex(sp_perform,performValue));

                timeValue=model.getTimes();
                sp_time.setSelection(getIndex(sp_time,timeValue));
            }
                // A null image list is replaced on the item itself with an empty one, so the pager
                // adapter can call size() and later binds skip this step.
                if (model.getImage() == null) {

                    model.setImage(new ArrayList<String>());

                }

                // A new pager adapter is built on each bind, and it holds the item's own image
                // list.
                SlidingImageAdapter mAdapter = new SlidingImageAdapter(context, model.getImage());
                mViewPaper.setAdapter(mAdapter);

                // The radio group drives the pager: the checked button's child index becomes the
                // page, which is scrolled to smoothly.
                mPageGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        checkedRadioButton = (RadioButton) radioGroup.findViewById(checkedId);
                        int index = radioGroup.indexOfChild(checkedRadioButton);
                        mViewPaper.setCurrentItem(index, true);
                    }
                });

                // The holder keeps its last listener so a rebind can remove it before adding the
                // new one. Without this, each bind would add another listener to the reused pager.
                if (pageListener != null) {
                    mViewPaper.removeOnPageChangeListener(pageListener);
                }
                mViewPaper.addOnPageChangeListener(pageListener = new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }

                    @Override
                    public void onPageSelected(int i) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                });

            // Both views send clicks to onClick, which reads the row position from the clicked
            // view's tag.
            txt_video.setOnClickListener(this);
            txt_video.setTag(position);
            img_Delete.setOnClickListener(this);
            img_Delete.setTag(position);

            // Each spinner listener captures this bind's position, then writes the picked text
            // both into the item at that position and into the shared field. The listeners are
            // attached after the selections above are made.
            sp_reps.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {

                    repsValue = sp_reps.getSelectedItem().toString();
                    // Reads list at callback time, so it finds whatever item sits at the captured
                    // position in the current list.
                    DataBean model = list.get(position);
                    model.setReps(repsValue);

                    ((TextView) view).setTextSize(13);
                    // The shown item is restyled to 13-size gray text whichever index is picked.
                    if (position1 == 0){
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                    else{
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same pattern as reps, storing the pick through setHold.
            sp_hold.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {

                    holdvalue = sp_hold.getSelectedItem().toString();
                    DataBean model = list.get(position);
                    model.setHold(holdvalue);

                    ((TextView) view).setTextSize(13);
                    if (position1 == 0){
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                    else{
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same pattern as reps, storing the pick through setComplete.
            sp_complete.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {

                    completeValue = sp_complete.getSelectedItem().toString();
                    DataBean model = list.get(position);
                    model.setComplete(completeValue);

                    ((TextView) view).setTextSize(13);
                    if (position1 == 0){
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                    else{
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same pattern as reps, storing the pick through setPerform.
            sp_perform.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {

                    performValue = sp_perform.getSelectedItem().toString();
                    DataBean model = list.get(position);
                    model.setPerform(performValue);

                    ((TextView) view).setTextSize(13);
                    if (position1 == 0){
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                    else{
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Same pattern as reps, storing the pick through setTimes.
            sp_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {

                    timeValue = sp_time.getSelectedItem().toString();
                    DataBean model = list.get(position);
                    model.setTimes(timeValue);

                    ((TextView) view).setTextSize(13);
                    if (position1 == 0){
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                    else{
                        ((TextView) view).setTextColor(context.getResources().getColor(R.color.darkness_gray));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        /**
         * Gives each spinner a fresh adapter from its resource array on every bind, because a
         * recycled row may carry another item's selection. It selects index 0, grays the shown
         * item and seeds the shared value fields from it.
         */
        private void spinrTextColorSet(Spinner sp_reps, Spinner sp_hold, Spinner sp_complete, Spinner sp_perform, Spinner sp_time) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context,
                    R.array.reps_arr, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_reps.setAdapter(adapter);
            sp_reps.setSelection(0, true);
            View v = sp_reps.getSelectedView();
            ((TextView) v).setTextColor(context.getResources().getColor(R.color.darkness_gray));
            // Holds the first array entry until setData replaces it with a preset or a stored
            // value.
            repsValue = sp_reps.getSelectedItem().toString();

            //hold spinner text color
            ArrayAdapter<CharSequence> adapterHold = ArrayAdapter.createFromResource(context,
                    R.array.hold_arr, android.R.layout.simple_spinner_item);
            adapterHold.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_hold.setAdapter(adapterHold);
            sp_hold.setSelection(0, true);
            View v2 = sp_hold.getSelectedView();
            ((TextView) v2).setTextColor(context.getResources().getColor(R.color.darkness_gray));
            holdvalue = sp_hold.getSelectedItem().toString();

            //complete spinner text color
            ArrayAdapter<CharSequence> adapterComplete = ArrayAdapter.createFromResource(context,
                    R.array.complete_arr, android.R.layout.simple_spinner_item);
            adapterComplete.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_complete.setAdapter(adapterComplete);
            sp_complete.setSelection(0, true);
            View v3 = sp_complete.getSelectedView();
            ((TextView) v3).setTextColor(context.getResources().getColor(R.color.darkness_gray));
            completeValue = sp_complete.getSelectedItem().toString();

            //perform spinner text color
            ArrayAdapter<CharSequence> adapterPerform = ArrayAdapter.createFromResource(context,
                    R.array.perform_arr, android.R.layout.simple_spinner_item);
            adapterPerform.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_perform.setAdapter(adapterPerform);
            sp_perform.setSelection(0, true);
            View v4 = sp_perform.getSelectedView();
            ((TextView) v4).setTextColor(context.getResources().getColor(R.color.darkness_gray));
            performValue = sp_perform.getSelectedItem().toString();

            //time spinner text color
            ArrayAdapter<CharSequence> adapterTime = ArrayAdapter.createFromResource(context,
                    R.array.time_arr, android.R.layout.simple_spinner_item);
            adapterTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            sp_time.setAdapter(adapterTime);
            sp_time.setSelection(0, true);
            View v5 = sp_time.getSelectedView();
            ((TextView) v5).setTextColor(context.getResources().getColor(R.color.darkness_gray));
            timeValue = sp_time.getSelectedItem().toString();
        }

        /**
         * Returns the first index whose item text equals myString ignoring case. It returns -1 for
         * a null string or an empty spinner, and 0 when nothing matches. For example, "10 time"
         * finds an item "10 Time", while a value missing from the array selects the first item.
         */
        private int getIndex(Spinner mspinner, String myString) {
            if (myString == null || mspinner.getCount() == 0) {

                return -1;

            }
            for (int i = 0; i < mspinner.getCount(); i++) {
                if (mspinner.getItemAtPosition(i).toString().equalsIgnoreCase(myString)) {
                    return i;
                }
            }
            return 0;
        }


        @Override
        public void onClick(View view) {
            // The cast relies on the tag being the Integer position that setData puts on the video
            // text and the delete icon.
            performItemClick((Integer) view.getTag(), view);

        }

    }
}
