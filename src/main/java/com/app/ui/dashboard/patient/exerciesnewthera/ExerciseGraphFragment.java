/*
 * Shows a patient's exercise history for one exercise set. The screen has a column chart of
 * exercises done, a line chart of pain scores, a list of sets and two pie gauges for pain before
 * and after a set. Callers must call setData(model) before the view is built, because
 * initializeComponent fetches data using that model. It wires the views, sends the details request
 * and builds the last-seven-day labels. When the response arrives, handelgetexercisexecution fills
 * the shared detailslist and then draws the charts, the streak data and the pain gauges for the
 * first set. Both adapters hold detailslist, so it is refilled in place rather than replaced.
 */
package com.app.ui.dashboard.patient.exerciesnewthera;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
import com.app.appbase.AppBaseFragment;
import com.app.database.DatabaseHandler;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExerciseGraphAdapter;
import com.app.ui.dashboard.patient.exerciesnewthera.adapter.ExerciseLikeGraph;
import com.app.ui.dashboard.patient.model.ExerciesDetailsApiModel;
import com.app.ui.dashboard.patient.model.GraphMapModel;
import com.app.ui.dashboard.patient.model.response.ExerciseListModel;
import com.deepan.pieprogress.PieProgress;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

public class ExerciseGraphFragment extends AppBaseFragment {

    RecyclerView recyler_view,recyclerViewthum;
    private LineChart chart1;
    private ColumnChartView chart;
    private ColumnChartData data;
    TextView txt_total_repation,txt_stack,txt_today,tv_prepain,tv_postpain,tv_line1,tv_line2;
    ExerciseGraphAdapter exercisePraticesAdapter;
    ExerciseLikeGraph likeGraphadapter;
    PieProgress pieProgress_pre,pieProgress_post;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 12;
    /**
     * Set by getLast7Days to now (maxdate) and to seven days earlier (mindate).
     */
    Date mindate,maxdate;
    DatabaseHandler databaseHandler;
    ExerciseListModel.DataBean exerciesmodel;
    /**
     * Four rows by twelve columns, taken from maxNumberOfLines and numberOfPoints, filled with
     * random values by generateValues.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean> executionBeanlist = new ArrayList<>();
    /**
     * Flattened list of every set across all executions, shared by both adapters and read by the
     * line chart and the pain gauges. It is cleared and refilled in place so the adapters keep the
     * same list object.
     */
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> detailslist = new ArrayList<>();
    /**
     * One day label per execution, compared with current7daysLable to work out the streak count.
     */
    ArrayList<String> stackList = new ArrayList<>();
    ArrayList<Calendar> current7Days = new ArrayList<>();
    /**
     * Day labels for today and the six days before it, with index 0 being today, in the same
     * format as the execution labels in stackList.
     */
    ArrayList<String> current7daysLable = new ArrayList<>();
    /**
     * Per-day exercise counts, keyed by the labels in current7daysLable.
     */
    ArrayList<GraphMapModel> graphlist = new ArrayList<>();
    /**
     * Pre-pain and post-pain answers gathered from set questionnaires, one entry per set that
     * answered at least one of them.
     */
    ArrayList<GraphMapModel> graphlistnew = new ArrayList<>();
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;

    /**
     * Must be called before the fragment's view is initialised, otherwise getExerciseDetails
     * returns without sending a request.
     */
    public void setData(ExerciseListModel.DataBean exerciesmodel) {
        this.exerciesmodel = exerciesmodel;
    }

    @Override
    public void initializeComponent() {
        // Every lookup goes through getView(), so this runs only once the layout from
        // getLayoutResourceId has been inflated.
        super.initializeComponent();
        recyler_view = (RecyclerView) getView().findViewById(R.id.recyler_view);
        chart =  getView().findViewById(R.id.chart);
        txt_total_repation =  getView().findViewById(R.id.txt_total_repation);
        txt_stack =  getView().findViewById(R.id.txt_stack);
        txt_today =  getView().findViewById(R.id.txt_today);
        pieProgress_pre =  getView().findViewById(R.id.pieProgress_pre);
        pieProgress_post =  getView().findViewById(R.id.pieProgress_post);
        tv_prepain =  getView().findViewById(R.id.tv_prepain);
        tv_postpain =  getView().findViewById(R.id.tv_postpain);
        chart1 = (LineChart) getView().findViewById(R.id.chart1);
        tv_line1 =  getView().findViewById(R.id.tv_line1);
        tv_line2 =  getView().findViewById(R.id.tv_line2);

        tv_line1.setOnClickListener(this);
        tv_line2.setOnClickListener(this);

        recyler_view.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built around the detailslist object itself, so later clear and addAll
        // calls on that list are the data it shows.
        exercisePraticesAdapter = new ExerciseGraphAdapter(getActivity(), detailslist);
        recyler_view.setNestedScrollingEnabled(false);
        recyler_view.setAdapter(exercisePraticesAdapter);

        recyclerViewthum = (RecyclerView) getView().findViewById(R.id.recyclerViewthum);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewthum.setLayoutManager(horizontalLayoutManager);
        // Passes this fragment as the click listener, so taps inside the thumbnail strip reach
        // onClick below.
        likeGraphadapter = new ExerciseLikeGraph(getActivity(), detailslist,this);
        recyclerViewthum.setAdapter(likeGraphadapter);

        txt_today.setText(Utills.getDateTime(Calendar.getInstance().getTimeInMillis(),Utills.DATE_MONTH_DAYS_YEAR_WITHOUT_COMMA));
        // Only taps on a row's txt_more view respond. They open the feedback screen in view mode
        // with that set's question answers.
        ItemClickSupport.addTo(recyler_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                switch (v.getId()) {
                    case R.id.txt_more:
                        ExerciseFeedBackFragment exerciseFeedBackFragment=new ExerciseFeedBackFragment();
                        exerciseFeedBackFragment.setTime("","view","","",(ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean>) detailslist.get(position).getQuestiondata(),null
                                ,null);
                        ((AppBaseActivity) getActivity()).changeFragment(exerciseFeedBackFragment,
                                true, false, 0, false);
                        break;
                }
            }
        });

        // Order matters: the random table is filled first, then the request is sent. The seven-day
        // labels must exist before setDataForStack uses them in the response handler.
        setGraphdata();
        getExerciseDetails();
        getLast7Days();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The tapped view's tag holds a position in detailslist, and the pain gauges and date
            // are shown for that set.
            case R.id.ll_like_pattern:
                setData((int) view.getTag());
                break;
            // tv_line1 switches the line chart to pre-pain scores and tv_line2 switches it to
            // post-pain scores.
            case R.id.tv_line1:
                setupData("1");
                break;
            case R.id.tv_line2:
                setupData("2");
                break;

        }
    }

    private void setGraphdata() {
        generateValues();
    }

    /**
     * Shows one set's date and its pain before and after. The guard only checks that the list is
     * non-empty, so position must still be below detailslist.size().
     */
    private void setData(int position) {
        if(detailslist!=null&&detailslist.size()>0){
            String pre_pain=detailslist.get(position).getPrePain();
            String pain=detailslist.get(position).getPain();

            // Set start times come from the server in seconds and are multiplied by 1000 here. For
            // example, 86400 gives 86,400,000 ms, which formats as "2 Jan" in UTC.
            final DateFormat dateFormat1 = new SimpleDateFormat("d MMM");

            long timestamp1 = Long.parseLong(detailslist.get(position).getSet_start_time());
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(timestamp1*1000);
            String date1 = dateFormat1.format(calendar1.getTime());
            txt_today.setText(dateFormat1.format(calendar1.getTime()));
            // A missing score counts as 0 and is then shown as "--/--", so an empty answer and an
            // answer of 0 look the same on screen.
            if(TextUtils.isEmpty(pre_pain)){
                pre_pain="0";
            }
            if(TextUtils.isEmpty(pain)){
                pain="0";
            }
            if(pre_pain.equalsIgnoreCase("0")){
                tv_prepain.setText("--/--");
            }else {

                tv_prepain.setText(pre_pain+"/10");
            }

            if(pain.equalsIgnoreCase("0")){
                tv_postpain.setText("--/--");
            }else {
                tv_postpain.setText(pain+"/10");
            }
            // The scores run from 0 to 10 and are scaled to a 0–100 gauge, so a pain of "7" gives
            // 70. A non-numeric answer makes Integer.parseInt throw.
            pieProgress_pre.setProgress(Integer.parseInt(pre_pain) * 10);
            pieProgress_post.setProgress(Integer.parseInt(pain) * 10);
        }
    }



        /**
         * Math.random() returns values in [0, 1), so each cell falls in [0, 100).
         */
        private void generateValues() {
            for (int i = 0; i < maxNumberOfLines; ++i) {
                for (int j = 0; j < numberOfPoints; ++j) {
                    randomNumbersTab[i][j] = (float) Math.random() * 100f;
                }
            }
        }

    /**
     * Sets up the line chart's axes and then builds its data. This order is required because
     * generateDataLine writes to the xAxis and leftAxis fields assigned here, and those fields are
     * null until this method first runs.
     */
    private void setupData(String number) {
        // no description text
        chart1.getDescription().setEnabled(false);

        // enable / disable grid background
        chart1.setDrawGridBackground(false);

        xAxis = chart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelRotationAngle(-30f);

        leftAxis = chart1.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0f);

        rightAxis = chart1.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(false);

        // add data
        chart1.setData(generateDataLine(2,number));

        // Animates the line drawing along the x axis over 2000 ms, then forces a redraw.
        chart1.animateX(2000);
        chart1.invalidate();

    }

    /**
     * Builds one line over detailslist, where each point's x value is the set's index and its y
     * value is a score from 0 to 10. number "1" picks pre-pain and any other value picks
     * post-pain.
     */
    private LineData generateDataLine(int cnt, String number) {
        ArrayList<String> xVals = new ArrayList<String>();
        // Builds one "d MMM" date label per set, in list order, so label i lines up with entry i
        // below.
        for (int i = 0; i < detailslist.size(); i++) {
            final DateFormat dateFormat1 = new SimpleDateFormat("d MMM");

            long timestamp1 = Long.parseLong(detailslist.get(i).getSet_start_time());
            Calendar calendar1 = Calendar.getInstance();
            calendar1.setTimeInMillis(timestamp1*1000);
            String date1 = dateFormat1.format(calendar1.getTime());
            String startDATE=dateFormat1.format(calendar1.getTime());
            xVals.add(startDATE);
        }
        ArrayList<Entry> pre_pain_values = new ArrayList<Entry>();
        ArrayList<Entry> pain_values = new ArrayList<Entry>();
        // Empty scores are plotted as 0, for example a set with pre-pain "" and pain "4" gives
        // points (i, 0) and (i, 4).
        for (int i =0; i < xVals.size(); i++) {
            String pre_pain=detailslist.get(i).getPrePain();
            String pain=detailslist.get(i).getPain();
            if(TextUtils.isEmpty(pre_pain)){
                pre_pain="0";
            }
            if(TextUtils.isEmpty(pain)){
                pain="0";
            }
            pre_pain_values.add(new Entry(i, Integer.parseInt(pre_pain)));
            pain_values.add(new Entry(i, Integer.parseInt(pain)));
        }

        // IndexAxisValueFormatter turns each integer x position into the matching date label in
        // xVals.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xVals));
        // Passing true forces exactly one label per set on the x axis. The left axis is likewise
        // given one label per set.
        xAxis.setLabelCount(detailslist.size(), true);
        leftAxis.setLabelCount(detailslist.size(), true);
        // Both choices share the legend label "Pain exercise". Only the colour tells them apart.
        LineDataSet painSet = new LineDataSet(number.equalsIgnoreCase("1") ? pre_pain_values : pain_values, "Pain exercise");
        painSet.setLineWidth(2.5f);
        painSet.setCircleRadius(4.5f);
        painSet.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        painSet.setDrawValues(false);

        ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
        // The post-pain line and its circles use the primary colour. The pre-pain line keeps the
        // default line colour with the first VORDIPLOM circle colour.
        if(!number.equalsIgnoreCase("1")){
            painSet.setColor(getResources().getColor(R.color.colorPrimary));
            painSet.setCircleColor(getResources().getColor(R.color.colorPrimary));
        }
        sets.add(painSet);

        LineData lineData = new LineData(sets);
        return lineData;
    }

    /**
     * Draws the column chart from the first seven executions in server order, at most. Each column
     * shows one bar whose height is the first set's total_exercise.
     */
    private void generateData() {
        long date = Calendar.getInstance().getTimeInMillis();
        // One column per execution day, each with a single subcolumn.
        List<Column> columns = new ArrayList<Column>();
        List<SubcolumnValue> values;

        List<AxisValue> axisXValues = new ArrayList<AxisValue>();
        List<AxisValue> axisYValues = new ArrayList<AxisValue>();
        // Limits the chart to seven columns, so with 10 executions only indexes 0 to 6 are drawn.
        int counter=executionBeanlist.size();
        if(executionBeanlist.size()>7){
            counter=7;
        }
        for (int i = 0; i <counter; ++i) {
            final Calendar calendar = Calendar.getInstance();
            // Server dates are in seconds and are multiplied by 1000L for milliseconds; for
            // example, 86400 becomes 86,400,000 ms, one day after the epoch. An execution without
            // details shows as a zero column dated by the execution itself.
            boolean hasDetails = executionBeanlist.get(i).getDetails() != null && executionBeanlist.get(i).getDetails().size() > 0;
            long dateSec = hasDetails ? executionBeanlist.get(i).getDetails().get(0).getDate() : executionBeanlist.get(i).getDate();
            calendar.setTimeInMillis(dateSec*1000L );
            calendar.getTime();
            values = new ArrayList<SubcolumnValue>();

            // An execution with no sets draws a zero-height column. A non-numeric total makes
            // Integer.parseInt throw.
            int num=hasDetails ? Integer.parseInt(executionBeanlist.get(i).getDetails().get(0).getTotal_exercise()) : 0;
            values.add(new SubcolumnValue(num,getResources().getColor(R.color.colorPrimary)));
            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
            // The x label at position i is the date of the column it sits under, converted from
            // seconds to milliseconds as above.
            axisXValues.add(new AxisValue(i).setLabel((Utills.getDateOnlyDate(dateSec * 1000L))));

        }
        // Fixed y-axis ticks at 0 through 10, eleven values, with grid lines, whatever the column
        // heights are.
        for (int i = 0; i <=10; ++i) {
            axisYValues.add(new AxisValue(i).setValue(i));
        }

        data = new ColumnChartData(columns);

        Axis axisX = new Axis(axisXValues);
        Axis axisY = new Axis(axisYValues).setHasLines(true);

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);


        chart.setColumnChartData(data);

    }

    /*****************************************************
     * Get data from server
     **************************************************/
    private void getExerciseDetails() {
        // Needs a logged-in user, because getUserModel() is dereferenced before the exercise model
        // is checked.
        String userId = "" + getUserModel().getUserid();
        String patientID;

        // Without a model from setData there is nothing to request, so no progress bar is shown
        // and no response follows.
        if (exerciesmodel == null) return;
        String day = exerciesmodel.getVisit_id();
        String setnameid = "" + exerciesmodel.getSetnameid();
        // Both the day argument and the patient argument are filled from the visit id.
        patientID = "" + exerciesmodel.getVisit_id();
        if (getWebRequestHelper() != null) {
            // The progress bar stays up until onWebRequestResponse dismisses it.
            displayProgressBar(false);
            getWebRequestHelper().getExerciseDetails(userId, day, setnameid, patientID, this);
        }
    }

    /**
     * Takes the execution list already stored in executionBeanlist and derives the day labels, the
     * pain pairs and the per-day exercise counts. It needs current7daysLable to be filled first.
     */
    private void setDataForStack(ExerciesDetailsApiModel.DataBean data) {
        /*****Total repatation ***********/
        int repatation = 0;
        if (executionBeanlist != null && executionBeanlist.size() > 0) {
            for (int i = 0; i < executionBeanlist.size(); i++) {
                Log.e("date", "" + Utills.getDateWith(executionBeanlist.get(i).getDate() * 1000L));
                for (int j = 0; executionBeanlist.get(i).getDetails() != null && j < executionBeanlist.get(i).getDetails().size(); j++) {
                    int tempInt = Integer.parseInt(executionBeanlist.get(i).getDetails().get(j).getTotal_repetion());
                    repatation = repatation + tempInt;
                }
            }
        }
        // The total shown is the server's repetition figure, and handelgetexercisexecution writes
        // the same value again after this method returns.
        txt_total_repation.setText("" + data.getRepetation());

        /********Stack*******/
        if (executionBeanlist != null && executionBeanlist.size() > 0) {
            for (int i = 0; i < executionBeanlist.size(); i++) {
                // Adds one label per execution. Several executions on the same day give repeated
                // labels, which makes no difference to the contains checks below.
                stackList.add(Utills.getDateWith(executionBeanlist.get(i).getDate() * 1000L));
            }
        }

        // Collect pain answers per execution date
        if (executionBeanlist != null && executionBeanlist.size() > 0) {
            // Each set is scanned for two answers. The answer to question "Pain" becomes the
            // post-pain value and the answer to question "pre_pain" becomes the pre-pain value,
            // both matched without regard to case.
            for (int i = 0; i < executionBeanlist.size(); i++) {
                if (executionBeanlist.get(i).getDetails() != null && executionBeanlist.get(i).getDetails().size() > 0) {
                    for (int j = 0; j < executionBeanlist.get(i).getDetails().size(); j++) {
                        ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean details = executionBeanlist.get(i).getDetails().get(j);
                        if (details.getQuestiondata() != null && details.getQuestiondata().size() > 0) {
                            GraphMapModel graphMapModel = new GraphMapModel();
                            for (int k = 0; k < details.getQuestiondata().size(); k++) {
                                List<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean> questiondata = details.getQuestiondata();
                                if (questiondata.get(k).getQuestion().equalsIgnoreCase("Pain")) {
                                    graphMapModel.setPost_pain(questiondata.get(k).getAnswer());
                                }
                                if (questiondata.get(k).getQuestion().equalsIgnoreCase("pre_pain")) {
                                    graphMapModel.setPre_pain(questiondata.get(k).getAnswer());
                                }
                            }
                            graphMapModel.setDate(executionBeanlist.get(i).getDate());
                            // A set with neither answer is skipped, so graphlistnew can have fewer
                            // entries than there are sets.
                            if (!TextUtils.isEmpty(graphMapModel.getPre_pain()) || !TextUtils.isEmpty(graphMapModel.getPost_pain())) {
                                graphlistnew.add((graphMapModel));
                            }

                        }
                    }
                }

            }
        }

        /***********Graph Data*******/

        for (int i = 0; i < current7daysLable.size(); i++) {
            // Only executions whose day label falls within the seven labels are considered. If
            // none do, graphlist gains nothing for that day.
            if (executionBeanlist != null && executionBeanlist.size() > 0) {
                for (int j = 0; j < executionBeanlist.size(); j++) {
                    // A match on day i adds that day's exercise count, or "0" when the execution
                    // has no sets, and stops scanning for that day.
                    if (current7daysLable.contains(Utills.getDateWith(executionBeanlist.get(j).getDate() * 1000L))) {
                        if (Utills.getDateWith(executionBeanlist.get(j).getDate() * 1000L).equalsIgnoreCase(current7daysLable.get(i))) {
                            GraphMapModel graphlistModel = new GraphMapModel();
                            graphlistModel.setName(current7daysLable.get(i));
                            if (executionBeanlist.get(j).getDetails() != null && executionBeanlist.get(j).getDetails().size() > 0) {
                                graphlistModel.setExercise(executionBeanlist.get(j).getDetails().get(0).getTotal_exercise());
                            } else {
                                graphlistModel.setExercise("0");
                            }
                            graphlist.add(graphlistModel);
                            break;

                        } else if (graphlist != null && graphlist.size() > 0) {
                            // A non-matching execution adds a zero entry for day i, but only if no
                            // entry with that name exists yet.
                            if (!containsGraphName(graphlist, current7daysLable.get(i))) {
                                GraphMapModel graphlistModel = new GraphMapModel();
                                graphlistModel.setName(current7daysLable.get(i));
                                graphlistModel.setExercise("0");
                                graphlist.add(graphlistModel);
                            }

                        } else {
                            // When graphlist is still empty, the zero entry is added without the
                            // duplicate check.
                            GraphMapModel graphlistModel = new GraphMapModel();
                            graphlistModel.setName(current7daysLable.get(i));
                            graphlistModel.setExercise("0");
                            graphlist.add(graphlistModel);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < graphlist.size(); i++) {
            Log.e("i"+i,graphlist.get(i).getName()+" =="+graphlist.get(i).getExercise());
        }
        for (int i = 0; i < graphlistnew.size(); i++) {
            Log.e("i"+i,"pre_pain=>"+graphlistnew.get(i).getPre_pain()+"post_pain =="+graphlistnew.get(i).getPost_pain());
        }

        // Walks the labels from today backwards over the first six days, adding one for each day
        // found in stackList and resetting to 0 on a day with no execution. For example, hits on
        // days 0 and 1, a miss on day 2, then hits on days 3 to 5 leave 3.
        int count = 0;
        if (stackList != null && stackList.size() > 0) {
            // Stops at size()-1, so the oldest of the seven labels is never checked.
            for (int i = 0; i <current7daysLable.size()-1; i++) {
                if(stackList.contains(current7daysLable.get(i))){
                    count=count+1;
                }else{
                    count=0;
                }
                txt_stack.setText(""+count);
                Log.e("count",""+count);

            }

        }
    }

    /******
     * Last 7 days
     *****/
    private void getLast7Days() {
        // Computes maxdate as now and mindate as exactly seven days earlier, keeping the current
        // time of day.
        Calendar c = Calendar.getInstance();
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        maxdate = c.getTime();
        c.add(Calendar.DAY_OF_MONTH, -7);
        mindate = c.getTime();
        Log.e("mindate",""+mindate);
        Log.e("maxdate",""+maxdate);
        // Each pass takes a fresh current time and steps back i days, so index 0 is today and
        // index 6 is six days ago.
        for (int i = 0; i < 7; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, -i);
            current7Days.add(calendar);
            current7daysLable.add(""+Utills.getDateWith(calendar.getTimeInMillis()));
            Log.e("date data","date=="+ Utills.getDateWith(calendar.getTimeInMillis()));

        }

    }

    /*****************************************************
     * Response Manager
     *****************************************************/
    @Override
    public void onWebRequestResponse(WebRequest request) {
        dismissProgressBar();
        super.onWebRequestResponse(request);
        // A 401 response stops here after the base class has seen it, so no error message or data
        // handling happens.
        if (request.getResponseCode() == 401) {
            return;
        }
        if (request.checkSuccess()) {
            // Only request id 123, the exercise-details call, is handled. Other successful
            // responses are ignored.
            if (request.getWebRequestId() == 123) {
                handelgetexercisexecution(request);
            }
        } else { //Error
            String errMsg = request.getErrorMessageFromResponse();
            // The server's error text is shown only when isValidString accepts it.
            if (isValidString(errMsg)) showErrorMsg(errMsg);
        }
    }
    /*****************************************************
     * Handle exercise execution details
     *****************************************************/
    private void handelgetexercisexecution(WebRequest request) {
        // The response is parsed into the details model and then checked for an error flag and for
        // null data or a null execution list before use.
        ExerciesDetailsApiModel response_pojo = (ExerciesDetailsApiModel) request.getResponsePojo(ExerciesDetailsApiModel.class);
        // The error message is skipped when the activity is finishing, so no dialog is shown on a
        // closing screen.
        if (response_pojo.isError() || response_pojo.getData()==null ||response_pojo.getData().getExecution()==null) {
            if (isFinishing()) return;
            showErrorMsg(response_pojo.getMessage());
        } else {

            // The cast requires the parsed list to be an ArrayList, otherwise it throws
            // ClassCastException.
            executionBeanlist = (ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean>) response_pojo.getData().getExecution();
            if(detailslist!=null&&detailslist.size()>0){
                detailslist.clear();
            }
            // Each execution's sets are reversed before being appended, keeping executions in
            // server order. For example, A=[a1,a2] and B=[b1] give [a2, a1, b1].
            for (int i = 0; i < executionBeanlist.size(); i++) {
                ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean> dummylistnew = new ArrayList<>();
                for (int j = 0; executionBeanlist.get(i).getDetails() != null && j < executionBeanlist.get(i).getDetails().size(); j++) {
                    dummylistnew.add(executionBeanlist.get(i).getDetails().get(j));
                }
                // Executions with a null set list add nothing, because the loop condition stops
                // before any get call.
                Collections.reverse(dummylistnew);
                detailslist.addAll(dummylistnew);
            }
            if(detailslist!=null&&detailslist.size()>0){
                exercisePraticesAdapter.updateData(detailslist);
                likeGraphadapter.updateData(detailslist);
            }
            // Order matters: the column chart and the day data come first. The line chart then
            // shows post-pain, and the gauges show the first set, detailslist index 0.
            generateData();
            setDataForStack(response_pojo.getData());
            setupData("2");
            if(detailslist!=null&&detailslist.size()>0){
                setData(0);

            }
            // These server values overwrite what setDataForStack wrote, so the streak text shows
            // the server's streak rather than the locally counted one.
            txt_total_repation.setText(""+response_pojo.getData().getRepetation());
            txt_stack.setText(""+response_pojo.getData().getStreak());

        }

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_exercies_graph;
    }

    /**
     * Case-insensitive name match. name must not be null, though entries with a null name simply
     * do not match.
     */
    private boolean containsGraphName(List<GraphMapModel> list, String name) {
        for (GraphMapModel model : list) {
            if (name.equalsIgnoreCase(model.getName())) return true;
        }
        return false;
    }
}
