/*
 * Collects a new calendar event from the form, checks it, and sends it through the web request
 * helper. Title and notes are typed. Location comes from an autocomplete dialog that uses a bound
 * location service. Start and end come from one shared date-time picker, and the type field
 * decides which of the two a picked value fills. The service is bound in initializeComponent and
 * unbound in onDestroyView. Only a response with request id 16 is handled, and a successful one
 * goes back to the previous screen.
 */
package com.app.ui.dashboard.liaison.home.events;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.R;
import com.addressfetching.LocationModelFull;
import com.app.appbase.AppBaseFragment;
import com.app.appbase.AppBaseResponseModel;
import com.app.locationservice.AppBaseLocationservice;
import com.app.model.webrequestmodel.AddEventRequestModel;
import com.app.ui.dialogs.AutoCompleteDialog;
import com.kunzisoft.switchdatetime.SwitchDateTimeDialogFragment;
import com.obvavo.retrofitwrapper.WebRequest;
import com.utilities.Utills;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class AddEventsFragment extends AppBaseFragment{
 EditText et_title,et_notes;
 TextView tv_repeates,tv_travel_time,tv_alert;
 TextView tv_add,tv_cancel;
 TextView tv_title,tv_start_date,tv_end_date;
 LinearLayout ll_start_date,ll_end_date;
 ToggleButton toggle_all_days;
 SwitchDateTimeDialogFragment dateTimeDialogFragment;
 Date startdate,enddate;
 /**
  * Holds "start" or "end". onClick sets it just before showing the shared picker, and the picker's
  * positive callback reads it to decide which date and label to fill.
  */
 String type="start";
 /**
  * Becomes true only once onServiceConnected has delivered the binder, so locationService stays
  * null until then.
  */
 private boolean isServiceBound = false;
 /**
  * Stores the result of bindService. Calling unbindService for a connection that was never bound
  * throws IllegalArgumentException, so unbinding is guarded by this flag.
  */
 private boolean isBindRequested = false;

 private AppBaseLocationservice locationService;
 /**
  * isServiceBound changes only in these callbacks and in unBindLocationService. Unbinding follows
  * any accepted bind request, whether or not a connection is currently held.
  */
 private ServiceConnection serviceConnection = new ServiceConnection() {

  @Override
  public void onServiceDisconnected(ComponentName name) {
   isServiceBound = false;
  }


  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {

   // Assumes the service's onBind returns a LocationBinder; any other binder type would throw
   // ClassCastException here.
   AppBaseLocationservice.LocationBinder mLocationBinder = (AppBaseLocationservice.LocationBinder) service;
   locationService = mLocationBinder.getLocationService();
   isServiceBound = true;
  }


 };
 TextView et_location;
 @Override
 public void initializeComponent() {
  super.initializeComponent();
     // findView reads from getView(), so this must run after the fragment's view exists.
     findView();
     bindLocationService();
 }

 public void bindLocationService() {
 Intent intent = new Intent(getActivity(), AppBaseLocationservice.class);
// BIND_AUTO_CREATE starts the service if needed; a false return leaves isBindRequested false, and
// unBindLocationService then does nothing.
isBindRequested = getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
     }

 public void unBindLocationService() {
  if (isBindRequested) {
   getActivity().unbindService(serviceConnection);
   isBindRequested = false;
   isServiceBound = false;
  }
 }


 @Override
 public void onDestroyView(){
  super.onDestroyView();
  // Pairs with the bind in initializeComponent, so each created view binds once and unbinds once.
  unBindLocationService();

 }
 private void findView() {
    et_title= getView().findViewById(R.id.et_title);
    et_location= getView().findViewById(R.id.et_location);
    et_notes= getView().findViewById(R.id.et_notes);
    toggle_all_days= getView().findViewById(R.id.toggle_all_days);
    tv_start_date= getView().findViewById(R.id.tv_start_date);
    tv_end_date= getView().findViewById(R.id.tv_end_date);
    tv_repeates= getView().findViewById(R.id.tv_repeates);
    tv_travel_time= getView().findViewById(R.id.tv_travel_time);
    tv_alert= getView().findViewById(R.id.tv_alert);
    tv_add= getView().findViewById(R.id.tv_add);
    tv_cancel= getView().findViewById(R.id.tv_cancel);
    tv_title= getView().findViewById(R.id.tv_title);
    ll_start_date= getView().findViewById(R.id.ll_start_date);
    ll_end_date= getView().findViewById(R.id.ll_end_date);
   tv_add.setOnClickListener(this);
   tv_cancel.setOnClickListener(this);
   tv_start_date.setOnClickListener(this);
   tv_end_date.setOnClickListener(this);
   ll_start_date.setOnClickListener(this);
   ll_end_date.setOnClickListener(this);
   et_location.setOnClickListener(this);
   // The picker is built once per view, and that single instance serves both the start row and the
   // end row.
   showDataTimePiker();
 }

 @Override
 public void onClick(View v) {
  switch (v.getId()){
   case R.id.tv_add:
    callAddeventApis();
    break;

   case R.id.tv_end_date:
   case R.id.ll_end_date:
    type="end";
    if(dateTimeDialogFragment!=null){
     dateTimeDialogFragment.show(getFragmentManager(), "Time piker");
    }

    break;
   case R.id.ll_start_date:
   case R.id.tv_start_date:
    type="start";
    if(dateTimeDialogFragment!=null){
     dateTimeDialogFragment.show(getFragmentManager(), "Time piker");
    }
    break;
   case R.id.tv_cancel:
    getActivity().onBackPressed();
    break;

   case R.id.et_location:
    showAutoCompleteDiaog();
    break;
  }
 }



 private void showDataTimePiker() {
  // Initialize
  dateTimeDialogFragment = SwitchDateTimeDialogFragment.newInstance(
                   ""+"Utihealt Time",
                   "OK",
                   "Cancel"

          );
     final Calendar currentCalendar = Calendar.getInstance();
// Assign values
  dateTimeDialogFragment.startAtCalendarView();
  dateTimeDialogFragment.set24HoursMode(true);
  dateTimeDialogFragment.setMinimumDateTime(currentCalendar.getTime());
    // The allowed range runs from now to 31 December of the following year; if the current year is
    // Y, the latest choice is 31 December of Y+1.
    dateTimeDialogFragment.setMaximumDateTime(new GregorianCalendar(currentCalendar.get(Calendar.YEAR) + 1, Calendar.DECEMBER, 31).getTime());
  dateTimeDialogFragment.setDefaultDateTime(currentCalendar.getTime());
  try {
   dateTimeDialogFragment.setSimpleDateMonthAndDayFormat(new SimpleDateFormat("dd MMMM", Locale.getDefault()));
  } catch (SwitchDateTimeDialogFragment.SimpleDateMonthAndDayFormatException e) {
   // A rejected format is only logged, and the picker keeps its default month/day format.
   Log.e("error",e.getMessage());
  }
  // Set listener
  dateTimeDialogFragment.setOnButtonClickListener(new SwitchDateTimeDialogFragment.OnButtonClickListener() {
   @Override
   public void onPositiveButtonClick(Date date) {
    // The label uses a 12-hour clock with an AM/PM marker in the device's default locale.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
    // Any value other than "end" fills the start date.
    if(type.equalsIgnoreCase("end")){
     enddate=date;

     // Date Format
     tv_end_date.setText(simpleDateFormat.format(date));}
    else{
     startdate=date;
     tv_start_date.setText(simpleDateFormat.format(date));
    }

   }

   @Override
   public void onNegativeButtonClick(Date date) {
   }
  });
 }

 private void callAddeventApis() {
    if(getWebRequestHelper()!=null){

      // Checks run in a fixed order, and only the first failing field's message is shown before
      // the method returns.
      if(TextUtils.isEmpty(et_title.getText())){
       showErrorMsg("please enter title of event");
       return;


      }
     // The location field is filled only by picking a suggestion in the autocomplete dialog, so it
     // stays empty until one is chosen.
     if(TextUtils.isEmpty(et_location.getText())){
      showErrorMsg("please enter location");
      return;


     }
     if(startdate==null){
      showErrorMsg("please select start date time");
      return;


     }
     if(enddate==null){
      showErrorMsg("please select end time");
      return;


     }
     if(TextUtils.isEmpty(et_notes.getText())){
      showErrorMsg("please enter notes");
      return;


     }

     String title=et_title.getText().toString();
     String location=et_location.getText().toString();
     String notes=et_notes.getText().toString();
     // Appending "" turns the user id into a String whatever its declared type.
     String userId=getUserModel().getUserid()+"";
     String timezone=Utills.getDefaultTimeZone();
     // Locale.US keeps the AM/PM markers in English on any device. The start value carries the
     // date and time, but the end value carries only the time, so an end of 17:00 is sent as
     // "05:00 PM".
     SimpleDateFormat simplestartDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
     SimpleDateFormat simpleendDateFormat = new SimpleDateFormat("hh:mm a", Locale.US);

     AddEventRequestModel addEventRequestModel = new AddEventRequestModel();
     addEventRequestModel.title = title;
     addEventRequestModel.location = location;
     // These flags, along with travel time, attendees, alerts and showas, are constant values; the
     // toggle and the repeat, travel and alert views are never read.
     addEventRequestModel.is_all_day = "1";
     addEventRequestModel.start_date_time = simplestartDateFormat.format(startdate);
     addEventRequestModel.end_time = simpleendDateFormat.format(enddate);
     addEventRequestModel.is_repeat = "1";
     addEventRequestModel.travel_time = "22 min ";
     addEventRequestModel.notes = notes;
     addEventRequestModel.attendess = "test";
     addEventRequestModel.alerts = "1";
     addEventRequestModel.showas = "1";
     addEventRequestModel.userid = userId;
     addEventRequestModel.timezone = timezone;
     // The progress bar is dismissed in onWebRequestResponse, so every reply, error or not, clears
     // it.
     displayProgressBar(false);
     getWebRequestHelper().addEvent(addEventRequestModel, this);









    }
 }

 private void showAutoCompleteDiaog() {
     AutoCompleteDialog completeDialog = new AutoCompleteDialog();
     // If the service has not connected yet, the dialog receives null.
     completeDialog.setData(locationService);
     completeDialog.setOnclickLinear(new AutoCompleteDialog.OnclickLinear() {
      @Override
      public void onclick(LocationModelFull.LocationModel addressModel) {
       if(completeDialog!=null){
        completeDialog.dismiss();
       }
       // A null selection leaves the current location text unchanged.
       if(addressModel!=null){
        et_location.setText(addressModel.getFulladdress());
       }

      }
     });
     completeDialog.show(getFragmentManager(), completeDialog.getClass().getSimpleName());
 }


 @Override
 public void onWebRequestResponse(WebRequest webRequest) {
  super.onWebRequestResponse(webRequest);
  dismissProgressBar();
  // A 401 returns before any error message is shown.
  if (webRequest.getResponseCode()==401){
   return;
  }
  if (webRequest.checkSuccess()) {
   int requestId = webRequest.getWebRequestId();
   switch (requestId) {

    // Only request id 16 is dispatched; other successful ids are ignored.
    case 16:
     handelevent(webRequest);
     break;


   }
  }else {
   String errorMessageFromResponse = webRequest.getErrorMessageFromResponse();
   if (isValidString(errorMessageFromResponse)) {
    showErrorMsg(errorMessageFromResponse);
   }

  }
 }

 private void handelevent(WebRequest webRequest) {
  AppBaseResponseModel appBaseResponseModel = webRequest.getResponsePojo(AppBaseResponseModel.class);
  // A body that cannot be parsed is ignored without any message.
  if (appBaseResponseModel==null) return;
  if(!appBaseResponseModel.isError()){
   showCustomToast(appBaseResponseModel.getMessage());
   // On success the toast is shown first, then the form closes by going back.
   getActivity().onBackPressed();
  }else{
   // Skips the error display when the host is finishing.
   if(isFinishing()){return ;}
   showErrorMsg(appBaseResponseModel.getMessage());

  }
 }

 @Override
 public int getLayoutResourceId() {
  return R.layout.fragment_add_event;
 }
}
