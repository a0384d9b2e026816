/*
 * Shows a patient's history for one exercise set: a column chart of exercises per execution, a
 * line chart of pain scores, a list and a horizontal strip of session details, and pain and streak
 * figures. initializeComponent wires the views and adapters, reads the selected exercise from the
 * intent extras, starts the details request and builds seven daily date labels. When a successful
 * response with id 123 arrives, handelgetexercisexecution flattens every execution's details into
 * detailslist, which both adapters hold. It then draws the column chart, computes the day
 * summaries and streak, draws the post-pain line and shows the first entry. Tapping a strip item
 * or a line toggle redraws from the same detailslist.
 */
package com.app.ui.dashboard.patient.exerciesnewthera.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.app.appbase.AppBaseActivity;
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
import com.google.gson.Gson;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.ItemClickSupport;
import com.utilities.Utills;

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

/**
 * The activity keeps the last response in fields so that the click handlers can redraw the views
 * from it without another request.
 */
public class ExerciseGraphActivity extends AppBaseActivity {
    private ColumnChartView chart;
    private ColumnChartData data;

    // Chart 1
    private LineChart chart1;
    XAxis xAxis;
    YAxis leftAxis;
    YAxis rightAxis;
    private int numberOfLines = 1;
    private int maxNumberOfLines = 4;
    private int numberOfPoints = 12;
    /**
     * A grid of 4 rows by 12 values, sized by maxNumberOfLines and numberOfPoints, filled with
     * random numbers by generateValues.
     */
    float[][] randomNumbersTab = new float[maxNumberOfLines][numberOfPoints];
    RecyclerView recyler_view;
    RecyclerView recyclerViewthum;

    ExerciseGraphAdapter exercisePraticesAdapter;
    ExerciseLikeGraph likeGraphadapter;

    LinearLayout ll_header;

    LinearLayout ll_back;

    TextView txt_total_repation, txt_stack,txt_today, tv_prepain, tv_postpain;
    PieProgress pieProgress_pre,pieProgress_post;

    DatabaseHandler databaseHandler;
    /**
     * Executions from the latest response. handelgetexercisexecution replaces this list rather
     * than appending to it.
     */
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean>executionBeanlist = new ArrayList<>();

    /**
     * Flattened details of all executions. Both adapters receive this same list object, so it is
     * cleared and refilled in place rather than reassigned. setData and generateDataLine index
     * into it by position.
     */
    ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean>detailslist = new ArrayList<>();

    /**
     * Date labels, one per execution, built with Utills.getDateWith. They are used for the streak
     * and for zero-filling days. Entries are appended here and never cleared.
     */
    ArrayList<String>stackList = new ArrayList<>();

    ArrayList<Calendar>current7Days = new ArrayList<>();

    /**
     * Labels for today and the six days before it, newest first, filled by getLast7Days.
     */
    ArrayList<String>current7daysLable = new ArrayList<>();

    /**
     * graphlist holds one name/exercise entry per day of the seven-day window. graphlistnew holds
     * the pre- and post-pain answers per detail.
     */
    ArrayList<GraphMapModel>graphlist = new ArrayList<>();
    ArrayList<GraphMapModel>graphlistnew = new ArrayList<>();

    /**
     * Set by getLast7Days: maxdate is the moment it ran and mindate is seven days earlier.
     */
    Date mindate, maxdate;
    TextView tv_line1,tv_line2;

    /**
     * The exercise set chosen on the previous screen, parsed from the exercisesBean extra. It
     * stays null when the intent has no extras, and then no request is made.
     */
    ExerciseListModel.DataBean exerciesmodel;


    @Override
    public void initializeComponent() {
        super.initializeComponent();

        recyler_view = findViewById(R.id.recyler_view);
        chart = findViewById(R.id.chart);
        ll_header= findViewById(R.id.ll_header);
        ll_back= findViewById(R.id.ll_back);

        txt_total_repation= findViewById(R.id.txt_total_repation);
        txt_stack= findViewById(R.id.txt_stack);
        txt_today= findViewById(R.id.txt_today);
        pieProgress_pre= findViewById(R.id.pieProgress_pre);
        pieProgress_post= findViewById(R.id.pieProgress_post);
        tv_prepain= findViewById(R.id.tv_prepain);
        tv_postpain= findViewById(R.id.tv_postpain);

        // chart1
        chart1= findViewById(R.id.chart1);
        tv_line1= findViewById(R.id.tv_line1);
        tv_line2= findViewById(R.id.tv_line2);
        tv_line1.setOnClickListener(this);
        tv_line2.setOnClickListener(this);

        ll_back.setOnClickListener(this);

        ll_header.setVisibility(View.VISIBLE);
        recyler_view.setLayoutManager(new LinearLayoutManager(this));

        // Both adapters share detailslist, so refilling it and calling updateData reaches both the
        // list and the strip.
        exercisePraticesAdapter = new ExerciseGraphAdapter(this,detailslist);
        recyler_view.setNestedScrollingEnabled(false);
        recyler_view.setAdapter(exercisePraticesAdapter);

        //set horizontal view
        recyclerViewthum = findViewById(R.id.recyclerViewthum);
        recyclerViewthum.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The activity is passed to the strip adapter as a third argument. onClick expects
        // ll_like_pattern views to carry their Integer position as a tag.
        likeGraphadapter = new ExerciseLikeGraph(this,detailslist,this);
        recyclerViewthum.setAdapter(likeGraphadapter);



        Bundle b = getIntent().getExtras();
        if (b != null) {
            exerciesmodel = new Gson().fromJson(b.getString("exercisesBean"), ExerciseListModel.DataBean.class);

        }
        // Until a response arrives, the header shows today's date. setData later replaces it with
        // the selected session's date.
        txt_today.setText(Utills.getDateTime(Calendar.getInstance().getTimeInMillis(),Utills.DATE_MONTH_DAYS_YEAR_WITHOUT_COMMA));

        ItemClickSupport.addTo(recyler_view)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                        v.getId();

                    }
                });

        // getLast7Days fills current7daysLable, which setDataForStack reads when the response is
        // handled, so the labels must exist by then.
        setGraphdata();
        getExerciseDetails();
        //show last 7 days
        getLast7Days();


    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.fragment_exercies_graph;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;

            // The tag must be an Integer index into detailslist. A missing tag fails when it is
            // unboxed to int.
            case R.id.ll_like_pattern:
                setData((Integer) view.getTag());
                break;

            // tv_line1 plots pre-pain scores and tv_line2 plots post-pain scores.
            case R.id.tv_line1:
                setupData("1");
                break;
            case R.id.tv_line2:
                setupData("2");
                break;



            default:
                break;
        }

    }


    private void setGraphdata() {

        generateValues();

    }
    /**
     * Shows one session from detailslist: its start date as "d MMM", plus its pre and post pain
     * scores as text and as pie progress. The start time is stored in seconds, hence the
     * multiplication by 1000. A missing score becomes 0, which shows "--/--" and an empty pie; a
     * score of 7 shows "7/10" and progress 70. Scores that are not whole numbers make
     * Integer.parseInt throw, and position must lie within detailslist.
     */
    private void setData(int position) {

        if(detailslist!=null && detailslist.size()>0){

            String prePain=detailslist.get(position).getPrePain();
            String postPain=detailslist.get(position).getPain();

            SimpleDateFormat simpleDateformat = new SimpleDateFormat("d MMM");

            Calendar calendar= Calendar.getInstance();
            long yourmilliseconds = Long.parseLong(detailslist.get(position).getSet_start_time());
            calendar.setTimeInMillis(yourmilliseconds*1000);
            simpleDateformat.format(calendar.getTime());

            txt_today.setText(""+simpleDateformat.format(calendar.getTime()));

            if(TextUtils.isEmpty(prePain)){
                prePain="0";
            }
            if(TextUtils.isEmpty(postPain)){
                postPain="0";
            }

            if(prePain.equalsIgnoreCase("0")){
                tv_prepain.setText("--/--");

            }else{
                tv_prepain.setText(prePain+"/10");

            }
            if(postPain.equalsIgnoreCase("0")){
                tv_postpain.setText("--/--");
            }else{
                tv_postpain.setText(postPain+"/10");
            }

            pieProgress_pre.setProgress(Integer.parseInt(prePain)*10);
            pieProgress_post.setProgress(Integer.parseInt(postPain)*10);
        }
    }

    /**
     * Fills every cell of randomNumbersTab with a value in [0, 100).
     */
    private void generateValues() {
        for (int i = 0; i < maxNumberOfLines; i++) {
            for (int j = 0; j < numberOfPoints; j++) {
                randomNumbersTab[i][j] = (float) Math.random() * 100f;
            }
        }
    }


    /**
     * Configures chart1's axes and loads one line: pre-pain for "1", post-pain otherwise. The axes
     * are stored in fields here because generateDataLine writes labels onto xAxis and leftAxis, so
     * this configuration must run before it. The line is animated along x over 2000 ms.
     */
    private void setupData(String isselect) {
        // Chart 1
        chart1.getDescription().setEnabled(false);
        chart1.setDrawGridBackground(false);

        xAxis = chart1.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setLabelRotationAngle(-30);

        leftAxis = chart1.getAxisLeft();
        leftAxis.setLabelCount(5, false);
        leftAxis.setAxisMinimum(0F);

        rightAxis = chart1.getAxisRight();
        rightAxis.setLabelCount(5, false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(false);

        chart1.setData(generateDataLine(2,isselect));
        chart1.animateX(2000);
        chart1.invalidate();
    }

    /**
     * Builds the single dataset for chart1 from detailslist in list order. Entry i has x = i and y
     * = that detail's pain score, and the x label at index i is its start date as "d MMM". With
     * three details, the x axis gets three forced labels at 0, 1 and 2. Empty scores count as 0.
     * Only the selected series is returned, and the post-pain series is recoloured with
     * colorPrimary.
     */
    private LineData generateDataLine(int cnt,String isselect) {

        List<String>nameList = new ArrayList<>();
        for(int i=0; i< detailslist.size();i++){
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("d MMM");

            Calendar calendar= Calendar.getInstance();
            long yourmilliseconds = Long.parseLong(detailslist.get(i).getSet_start_time());
            calendar.setTimeInMillis(yourmilliseconds*1000);
            String simpleDate=simpleDateformat.format(calendar.getTime()) ;

            nameList.add(""+simpleDateformat.format(calendar.getTime()));
        }

        ArrayList<Entry> values1 = new ArrayList<>();
        ArrayList<Entry> values2 = new ArrayList<>();
        for (int i = 0; i < nameList.size(); i++) {
            String prePain=detailslist.get(i).getPrePain();
            String postPain=detailslist.get(i).getPain();
            if(TextUtils.isEmpty(prePain)){
                prePain="0";
            }
            if(TextUtils.isEmpty(postPain)){
                postPain="0";
            }

            values1.add(new Entry(i, Integer.parseInt(prePain)));

            values2.add(new Entry(i, Integer.parseInt(postPain)));

        }

        // IndexAxisValueFormatter maps x value i to nameList entry i, matching the entry indices
        // built above.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(nameList));
        xAxis.setLabelCount(detailslist.size(),true);

        leftAxis.setLabelCount(detailslist.size(),true);

        LineDataSet d = new LineDataSet(isselect.equalsIgnoreCase("1") ? values1 : values2, "Pain exercise");
        d.setLineWidth(2.5f);
        d.setCircleRadius(4.5f);
        d.setCircleColor(ColorTemplate.VORDIPLOM_COLORS[0]);
        d.setDrawValues(false);

        ArrayList<ILineDataSet> sets = new ArrayList<>();
        if (!isselect.equalsIgnoreCase("1")) {
            d.setColor(getResources().getColor(R.color.colorPrimary));
            d.setCircleColor(getResources().getColor(R.color.colorPrimary));

        }




        sets.add(d);

        return new LineData(sets);
    }
    /**
     * Draws the column chart: one column per execution, its height taken from the first detail's
     * total_exercise and its label from that detail's date. The y axis carries the fixed values 0
     * to 10. For example, with nine executions where the second has no details, executions 1 and 3
     * to 7 give six columns at x 0 to 5.
     */
    private void generateData() {

        long timemilis=Calendar.getInstance().getTimeInMillis();

        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisXValues = new ArrayList<>();
        List<AxisValue> yAxisValues = new ArrayList<AxisValue>();

        int count=0;
        if(executionBeanlist!=null && executionBeanlist.size() >0){
            count=executionBeanlist.size();
        }


        // At most the first seven executions become columns, one per execution, each taken from
        // its first detail. Executions without details are skipped.
        if(count>7){
            count=7;
        }

        for (int i = 0; i < count; ++i) {
            if (executionBeanlist.get(i).getDetails() == null || executionBeanlist.get(i).getDetails().isEmpty()) {
                continue;
            }

            Calendar calendar = Calendar.getInstance();
            // Detail dates are in seconds. The 1000L keeps the multiplication in long arithmetic.
            calendar.setTimeInMillis(executionBeanlist.get(i).getDetails().get(0).getDate()*1000L);

            String Date=""+ calendar.getTime();

            List<SubcolumnValue> values = new ArrayList<>();
            // total_exercise must be a whole-number string, or parseInt throws.
            int totalreption=Integer.parseInt(executionBeanlist.get(i).getDetails().get(0).getTotal_exercise());
            values.add(new SubcolumnValue(totalreption, getResources().getColor(R.color.colorPrimary)));

            Column column = new Column(values);
            column.setHasLabels(false);
            column.setHasLabelsOnlyForSelected(false);

            columns.add(column);

            // Using columns.size() - 1 instead of i keeps the labels aligned with the columns when
            // executions are skipped.
            axisXValues.add(new AxisValue(columns.size() - 1).setLabel(Utills.getDateOnlyDate(executionBeanlist.get(i).getDetails().get(0).getDate()*1000L)));
        }

        for(int i=0;i<=10;i++){

            yAxisValues.add(new AxisValue(i).setValue(i));

        }

        data = new ColumnChartData(columns);

        Axis axisX = new Axis(axisXValues);
        Axis axisY = new Axis(yAxisValues).setHasLines(true);
        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);

        chart.setColumnChartData(data);

    }


   /**
    * Sends the details request for the selected set with the user id, the visit id, the set name
    * id and, as catid, the visit id again. It does nothing without exerciesmodel or a request
    * helper. The activity is passed as the callback that receives the response.
    */
   private void getExerciseDetails() {
       String user_id = "" + getUserModel().getUserid();
       String visit_id="";
       if(exerciesmodel==null){
           return;
       }
       visit_id=exerciesmodel.getVisit_id();
       String setname_Id = "" + exerciesmodel.getSetnameid();
       String catid = "" + exerciesmodel.getVisit_id();
       if (getWebRequestHelper() != null) {
           displayProgressBar(false);

           getWebRequestHelper().getExerciseDetails(user_id,visit_id,setname_Id,catid,this);
       }

   }

   /**
    * Derives day-based summaries from executionBeanlist. stackList gets one date label per
    * execution, graphlistnew gets the pain answers of each detail, graphlist gets one entry per
    * day of the window, and txt_stack gets a run count. The caller overwrites the repetition and
    * streak texts set here right after this returns.
    */
   private void setDataForStack(ExerciesDetailsApiModel.DataBean data){

       if(executionBeanlist!=null && executionBeanlist.size()>0 ){
           for (int i=0; i<executionBeanlist.size(); i++){
               Log.e("date",""+Utills.getDateWith(executionBeanlist.get(i).getDate()*1000L));
               for(int j=0; executionBeanlist.get(i).getDetails()!=null && j<executionBeanlist.get(i).getDetails().size();j++){

                   int totalrepation=Integer.parseInt(executionBeanlist.get(i).getDetails().get(j).getTotal_repetion());
               }

           }
       }

       //show repetation
       txt_total_repation.setText(""+data.getRepetation());

       //show streak
       if(executionBeanlist!=null && executionBeanlist.size()>0 ){
           for (int i=0; i<executionBeanlist.size(); i++){
               // Execution dates are in seconds. A day is listed once per execution on it, so the
               // same label can repeat; it is only read with contains.
               stackList.add(Utills.getDateWith(executionBeanlist.get(i).getDate()*1000L));
           }
       }

       //get data from service

       if(executionBeanlist!=null && executionBeanlist.size()>0 ){
           for (int i=0; i<executionBeanlist.size(); i++){
               if(executionBeanlist.get(i).getDetails()!=null && executionBeanlist.get(i).getDetails().size()>0){
                   for(int j=0; j<executionBeanlist.get(i).getDetails().size();j++){
                       ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean details=executionBeanlist.get(i).getDetails().get(j);
                       if(details.getQuestiondata()!=null && details.getQuestiondata().size()>0){
                           GraphMapModel mapModel=new GraphMapModel();
                           // Answers are matched by question text, ignoring case: "Pain" is the
                           // post-session score and "pre_pain" is the pre-session one. A detail
                           // with neither answer is not added.
                           for(int k=0; k<details.getQuestiondata().size(); k++){
                               List<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean.QuestiondataBean>list=details.getQuestiondata();

                               if(list.get(k).getQuestion().equalsIgnoreCase("Pain")){
                                   mapModel.setPost_pain(list.get(k).getAnswer());
                               }
                               if(list.get(k).getQuestion().equalsIgnoreCase("pre_pain")){
                                   mapModel.setPre_pain(list.get(k).getAnswer());
                               }
                           }

                           mapModel.setDate(executionBeanlist.get(i).getDate());
                           if(!TextUtils.isEmpty(mapModel.getPre_pain()) || !TextUtils.isEmpty(mapModel.getPost_pain())){
                               graphlistnew.add(mapModel);
                           }
                       }

                   }
               }

           }
       }



       //add table values when skip date
       for(int i=0; i<current7daysLable.size();i++){
           if(executionBeanlist!=null && executionBeanlist.size()>0 ){
               for (int j=0; j<executionBeanlist.size(); j++){
                   if(current7daysLable.contains(Utills.getDateWith(executionBeanlist.get(j).getDate()*1000L))){

                       if(Utills.getDateWith(executionBeanlist.get(j).getDate()*1000L).equalsIgnoreCase(current7daysLable.get(i))){
                           GraphMapModel mapModel=new GraphMapModel();
                           mapModel.setName(current7daysLable.get(i));
                           if(executionBeanlist.get(j).getDetails()!=null  && executionBeanlist.get(j).getDetails().size()>0){
                               mapModel.setExercise(executionBeanlist.get(j).getDetails().get(0).getTotal_exercise());
                           }else{
                               mapModel.setExercise("0");
                           }

                           graphlist.add(mapModel);
                           break;
                       }

                       if(graphlist!=null && graphlist.size()>0){
                           if(!stackList.contains(current7daysLable.get(i)) && !hasGraphEntry(current7daysLable.get(i))){
                               GraphMapModel mapModel=new GraphMapModel();
                               mapModel.setName(current7daysLable.get(i));
                               mapModel.setExercise("0");
                               graphlist.add(mapModel);
                           }
                       }else if(!stackList.contains(current7daysLable.get(i))){
                           GraphMapModel mapModel=new GraphMapModel();
                           mapModel.setName(current7daysLable.get(i));
                           mapModel.setExercise("0");
                           graphlist.add(mapModel);

                       }
                   }


               }
           }

       }

       for(int i=0; i<graphlist.size(); i++){
           Log.e("i"+i,graphlist.get(i).getName() +" =="+graphlist.get(i).getExercise());
       }
       for(int i=0; i<graphlistnew.size(); i++){
           Log.e("i"+i ,"pre_pain=>"+graphlistnew.get(i).getPre_pain() +"post_pain ==" +graphlistnew.get(i).getPost_pain());
       }

       //count conecutive days
       if(stackList!=null && stackList.size()>0){
           int count=0;
           for(int j=0; j<current7daysLable.size()-1;j++){
               if(stackList.contains(current7daysLable.get(j))){
                   count=count+1;
               }else{
                   count=0;
               }

               txt_stack.setText(""+count);
               Log.e("count",""+count);
           }
       }


   }
    /**
     * Looks up a day label among the graphlist names, ignoring case, by a linear scan.
     */
    private boolean hasGraphEntry(String name) {
        for (GraphMapModel model : graphlist) {
            if (name.equalsIgnoreCase(model.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Records now as maxdate and seven days earlier as mindate. It then appends labels for today
     * and the six previous days, newest first. The labels are formatted by Utills.getDateWith so
     * they compare with execution labels built the same way. Each call appends another seven
     * labels.
     */
    private void getLast7Days() {

        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        maxdate=c1.getTime();


        c1.add(Calendar.DATE, -7);
        mindate=c1.getTime();

        Log.e("mindate",""+mindate);
        Log.e("maxdate",""+maxdate);


        for(int j=0; j<7;j++){
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -j);

            current7Days.add(cal);

            current7daysLable.add(""+Utills.getDateWith(cal.getTimeInMillis()));

            Log.e("date data", "date=="+Utills.getDateWith(cal.getTimeInMillis()));


        }
    }
    /**
     * The progress bar is dismissed first, so it closes on every outcome, including a 401, which
     * returns right after the base class call. On success, only request id 123 is handled. On
     * failure, the server message is shown when it is a valid string.
     */
    @Override
    public void onWebRequestResponse(WebRequest webRequest) {
        dismissProgressBar();
        super.onWebRequestResponse(webRequest);
        if (webRequest.getResponseCode() == 401) {
            return;
        }

        if (webRequest.checkSuccess()) {
            if (webRequest.getWebRequestId() == 123) {

                handelgetexercisexecution(webRequest);
            }
        } else {
            String msg = webRequest.getErrorMessageFromResponse();
            if (isValidString(msg))
                showErrorMsg(msg);
        }
    }
    /**
     * The order of steps matters: detailslist must be filled before the adapters, the charts and
     * setData(0) read it, and setDataForStack needs executionBeanlist. The execution list is cast
     * to ArrayList, so any other List type from the model throws. On an error flag or missing
     * data, the message is shown unless the activity is finishing.
     */
    private void handelgetexercisexecution(WebRequest webRequest) {
        ExerciesDetailsApiModel objModel = webRequest.getResponsePojo(ExerciesDetailsApiModel.class);

        if (!objModel.isError() && objModel.getData()!=null  && objModel.getData().getExecution()!=null) {

                executionBeanlist = (ArrayList<ExerciesDetailsApiModel.DataBean.ExecutionBean>) objModel.getData().getExecution();

                // Details are flattened in execution order, with each execution's own details
                // reversed: executions holding [a1, a2] and [b1] give [a2, a1, b1]. Clearing in
                // place keeps the list instance that the adapters hold.
                if(detailslist!=null  && detailslist.size()>0){
                    detailslist.clear();
                }
                for(int i=0; i<executionBeanlist.size();i++){
                    List<ExerciesDetailsApiModel.DataBean.ExecutionBean.DetailsBean>list=new ArrayList<>();
                    for(int j=0; executionBeanlist.get(i).getDetails()!=null && j<executionBeanlist.get(i).getDetails().size();j++){
                        list.add(executionBeanlist.get(i).getDetails().get(j));
                    }
                    Collections.reverse(list);

                    detailslist.addAll(list);

                }



                if(detailslist!=null && detailslist.size()>0){
                    exercisePraticesAdapter.updateData(detailslist);

                    likeGraphadapter.updateData(detailslist);
                }


                //show graph
                generateData();

                //set stack and streak value
                setDataForStack(objModel.getData());


                //set line chart
                setupData("2");

                if(detailslist!=null && detailslist.size()>0){
                    setData(0);
                }

                // These overwrite the values written in setDataForStack, so the screen shows the
                // server's repetition count and streak.
                txt_total_repation.setText(""+objModel.getData().getRepetation());
                txt_stack.setText(""+objModel.getData().getStreak());

        } else {
            if (isFinishing()) {
                return;
            }
            showErrorMsg(objModel.getMessage());
        }

    }

}
