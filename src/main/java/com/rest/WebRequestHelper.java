/*
 * Builds and dispatches the app's HTTP calls to its backend and to two external services. Each
 * call method creates a WebRequest from a leading number, a URL and an HTTP verb. It fills the
 * request either by posting a request-model object through setRequestModel or by adding key/value
 * pairs through addParam, then calls send with the stored Context and the caller's
 * WebServiceResponseListener. Apart from isValidString, every method returns void, so results
 * reach callers only through that listener. Several methods read the logged-in user from
 * MyApplication to pick a patient, liaison or assistant path or to fill userid and type, so a user
 * model must be set before they run. Many also attach the device's default time zone from Utills.
 */
package com.rest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.app.model.UserModel;
import com.app.model.webrequestmodel.AddEventRequestModel;
import com.app.model.webrequestmodel.AddPhysician;
import com.app.model.webrequestmodel.AddReferalRequestModel;
import com.app.model.webrequestmodel.AddReminderRequestModel;
import com.app.model.webrequestmodel.AddSubsequentModel;
import com.app.model.webrequestmodel.AssginSurveryRequestModel;
import com.app.model.webrequestmodel.BookingRequestModel;
import com.app.model.webrequestmodel.ChangeMessageHistoryRequestModel;
import com.app.model.webrequestmodel.ChangePasswordRequestModel;
import com.app.model.webrequestmodel.ChangePhaseRequestModel;
import com.app.model.webrequestmodel.ChareSheetCodeRquestModel;
import com.app.model.webrequestmodel.ChareSheetCodeViewRquestModel;
import com.app.model.webrequestmodel.CreateGroupRequestModel;
import com.app.model.webrequestmodel.CreateLightBooking;
import com.app.model.webrequestmodel.CreateNotesModelRequestmodel;
import com.app.model.webrequestmodel.DailyActivityNotesListRequestmodel;
import com.app.model.webrequestmodel.DeleteGroupModel;
import com.app.model.webrequestmodel.EditAddressRequestModel;
import com.app.model.webrequestmodel.GropDetailsRequestModel;
import com.app.model.webrequestmodel.IntakeSelectQuestionRequestModel;
import com.app.model.webrequestmodel.IntakeViewProcessRequestModel;
import com.app.model.webrequestmodel.JrsLightBookingRequestModel;
import com.app.model.webrequestmodel.LoginRequestModel;
import com.app.model.webrequestmodel.MessageHistoryRequestModel;
import com.app.model.webrequestmodel.MessagesettingRequestModel;
import com.app.model.webrequestmodel.MuteNotifiction;
import com.app.model.webrequestmodel.NoticeBoradRequestModel;
import com.app.model.webrequestmodel.ObjectiveChildRequestModel;
import com.app.model.webrequestmodel.ObjectiveDataSelectQestion;
import com.app.model.webrequestmodel.ObjectiveDataSubmitAnswer;
import com.app.model.webrequestmodel.PatientSurveyRequestModel;
import com.app.model.webrequestmodel.PatientVisitRequestModel;
import com.app.model.webrequestmodel.PatientregisterRequestmodel;
import com.app.model.webrequestmodel.ProviderUpdateProfile;
import com.app.model.webrequestmodel.ProviderViewProfileRquestModel;
import com.app.model.webrequestmodel.PtaMyAppointmentRequestmodel;
import com.app.model.webrequestmodel.RecentChatRequestModel;
import com.app.model.webrequestmodel.ReferalListRequestModel;
import com.app.model.webrequestmodel.ReminderSurveyRequestModel;
import com.app.model.webrequestmodel.RemoveMemberRequestmodel;
import com.app.model.webrequestmodel.SaveAnswerRequestModel;
import com.app.model.webrequestmodel.SearchExerciseRequestModel;
import com.app.model.webrequestmodel.SearchLibraryModel;
import com.app.model.webrequestmodel.SendLibraryRequestModel;
import com.app.model.webrequestmodel.SendMessageRequestmodel;
import com.app.model.webrequestmodel.SendNoticeBoard;
import com.app.model.webrequestmodel.StartSurveryRequestModel;
import com.app.model.webrequestmodel.SurveryListRequestModel;
import com.app.model.webrequestmodel.UpdateProfileRequestModel;
import com.app.model.webrequestmodel.UpdateReferalStatus;
import com.app.model.webrequestmodel.UpdateSurgeryDateRequestmodel;
import com.app.model.webrequestmodel.UploadDocument;
import com.app.model.webrequestmodel.VideocallGetCallDurationRequestModel;
import com.app.model.webrequestmodel.VideocallSavecallTimeRequestModel;
import com.app.model.webrequestmodel.VideocallUpdatecallRequestModel;
import com.app.model.webrequestmodel.VideocallingRequestModel;
import com.app.model.webrequestmodel.VisitRequestModel;
import com.app.model.webresponsemodel.MakePrimaryAddressRequestModel;
import com.app.model.webresponsemodel.PublishToNoticeBoards;
import com.app.ui.MyApplication;
import com.app.ui.dashboard.patient.model.request.GiveRatingReviewRquestModel;
import com.app.ui.dashboard.patient.model.request.PatientLibrayListRequestModel;
import com.app.ui.dashboard.patient.model.request.PatientUpcomingBookingRequestModel;
import com.app.ui.dashboard.patient.model.request.SumbitReportRequestModel;
import com.app.ui.dashboard.pta.model.requestmodel.AddMissBookingReason;
import com.app.ui.dashboard.pta.model.requestmodel.PtaPatientListRequestmodel;
import com.app.ui.dashboard.pta.model.requestmodel.PtaTrakingUpdateLocation;
import com.app.ui.dashboard.pta.model.requestmodel.TrackingDetailsPatientRequestModel;
import com.app.ui.dashboard.pta.model.requestmodel.TrackingNotifictionRequestModel;
import com.obvavo.retrofitwrapper.WebRequest;
import com.obvavo.retrofitwrapper.WebServiceResponseListener;
import com.utilities.Utills;

/**
 * Holds a single Context and offers one method per remote call. Calls are fire-and-forget: nothing
 * is queued or remembered between them, so one helper can issue many requests one after another.
 * Argument names often differ from the keys they are sent under, so read each addParam line before
 * passing values.
 */
public class WebRequestHelper implements WebRequestConstants {

	private static final String TAG = WebRequestHelper.class.getSimpleName();
	/**
	 * Context handed to every WebRequest.send call. It is set only in the constructor and never
	 * reassigned, so it is the same object for every request this helper sends.
	 */
	private Context context;

	public WebRequestHelper(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only for a non-null string that still has characters after trimming. For
	 * example, null, "" and "   " give false, while " a " gives true. The null test runs first, so
	 * trim is never called on null.
	 */
	public boolean isValidString(String string) {
		return (null != string && !string.trim().isEmpty());
	}

	/**
	 * Posts the whole VideocallingRequestModel as given. Nothing is added or checked here, so the
	 * model must already hold every field the call-to-patient endpoint needs.
	 */
	public void videoCalling(VideocallingRequestModel requestModel, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(127, "https://www.backend.example/api-home/call-to-patient", "POST");
		webRequest.setRequestModel(requestModel);

		webRequest.send(context, listener);
	}

	/**
	 * Login depends only on the LoginRequestModel and reads no logged-in user state, unlike the
	 * role-dependent methods further down.
	 */
	public void userLogin(LoginRequestModel requestModel, WebServiceResponseListener listener) {
		WebRequest request = new WebRequest(1, "https://www.backend.example/api-home/login", "POST");
		request.setRequestModel(requestModel);
		request.send(context, listener);
	}

	/**
	 * Sends list filters as form fields, and the argument names do not match the keys. Whatever is
	 * passed in timezone goes out as limit, date as page, orderBy as sort and order as status.
	 * Only userid, type, phase and providerID (sent as physician) keep obvious keys.
	 */
	public void getptientList(String userid, String type, String timezone,
							  String date, String orderBy, String order, String phase,
							  String providerID, WebServiceResponseListener listener) {
		WebRequest postWebRequest = new WebRequest(2,
				"https://www.backend.example/api-liaison/patient-data", "POST");
		postWebRequest.addParam("userid", userid);
		postWebRequest.addParam("type", type);
		postWebRequest.addParam("limit", timezone);
		postWebRequest.addParam("page", date);
		postWebRequest.addParam("sort", orderBy);
		postWebRequest.addParam("status", order);
		postWebRequest.addParam("phase", phase);
		postWebRequest.addParam("physician", providerID);
		postWebRequest.send(context, listener);
	}
	/**
	 * Same keys and the same argument-to-key mapping as getptientList, including timezone→limit
	 * and date→page. Only the endpoint path differs, and both methods pass the same leading number
	 * 2.
	 */
	public void getptientListCashManager(String userid, String type, String timezone,
										 String date, String orderBy, String order, String phase,
										 String providerID, WebServiceResponseListener listener) {
		WebRequest postWebRequest = new WebRequest(2,
				"https://www.backend.example/api-liaison/physician-patient-data", "POST");
		postWebRequest.addParam("userid", userid);
		postWebRequest.addParam("type", type);
		postWebRequest.addParam("limit", timezone);
		postWebRequest.addParam("page", date);
		postWebRequest.addParam("sort", orderBy);
		postWebRequest.addParam("status", order);
		postWebRequest.addParam("phase", phase);
		postWebRequest.addParam("physician", providerID);
		postWebRequest.send(context, listener);
	}

	public void patientRegister(PatientregisterRequestmodel
										postRequest,
								WebServiceResponseListener listener) {
		// Uses the four-argument WebRequest constructor with 60000L. Of the methods here, only
		// this one, addSubsequent and getSubsequentList pass that extra long.
		WebRequest webRequest = new WebRequest(3,
				"https://www.backend.example/api-liaison/add-patient", "POST",
				60000L);

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}

	/**
	 * Chooses the endpoint by the logged-in user's role: patients use the api-patient view-profile
	 * path and everyone else uses the api-liaison one. getUserModel() is dereferenced without a
	 * null check, so a user must be logged in before this runs.
	 */
	public void getPatientDetails(String userid, String type,
								  String patientId, WebServiceResponseListener listener) {

		String url ;
		if (MyApplication.getInstance().getUserModel().isPatient()) {
			url="https://www.backend.example/api-patient/view-profile";
		}else {
			url ="https://www.backend.example/api-liaison/view-profile";
		}
		WebRequest postWebRequest = new WebRequest(4,
				url, "POST");
		postWebRequest.addParam("userid", userid);
		postWebRequest.addParam("type", type);
		postWebRequest.addParam("patient_id", patientId);
		// The same patientId is sent under both patient_id and patientid, so the request carries
		// it under both spellings whichever path was chosen.
		postWebRequest.addParam("patientid", patientId);

		postWebRequest.send(context, listener);
	}

	/**
	 * Despite its name, the single argument is sent as userid.
	 */
	public void getCategoryList(String endPoint,
								WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(
				5,
				"https://www.backend.example/api-liaison/episodecategory", "POST");
		webRequest.addParam("userid", endPoint);
		webRequest.send(context, listener);

	}

	/**
	 * The argument is sent as episodesubcatid. No user or time-zone data is added.
	 */
	public void getSubCategoryList(String endPoint,
								   WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(6,
				"https://www.backend.example/api-liaison/episodesubcategory", "POST");

		webRequest.addParam("episodesubcatid", endPoint);
		webRequest.send(context, listener);
	}

	/**
	 * endPoint is sent as type and endPosoint as ptid. userid, timezone and srch_typ keep their
	 * names as keys.
	 */
	public void getDaysAvaliblePtList(String endPoint, String userid,
									  String timezone, String endPosoint, String srch_typ,
									  WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(7,
				"https://www.backend.example/api-home/day-count-provider", "POST");

		webRequest.addParam("type", endPoint);
		webRequest.addParam("userid", userid);
		webRequest.addParam("timezone", timezone);
		webRequest.addParam("ptid", endPosoint);
		webRequest.addParam("srch_typ", srch_typ);
		webRequest.send(context, listener);
	}

	/**
	 * endPoint is sent as type and date as datetimestamp. ptaId and slotType go out lowercased as
	 * ptaid and slottype.
	 */
	public void getTimeSlot(String endPoint, String userid, String timezone,
							String date, String ptid, String ptaId, String slotType,
							WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(8,
				"https://www.backend.example/api-home/combind-slot-provider", "POST");

		webRequest.addParam("type", endPoint);
		webRequest.addParam("userid", userid);
		webRequest.addParam("timezone", timezone);
		webRequest.addParam("datetimestamp", date);
		webRequest.addParam("ptid", ptid);
		webRequest.addParam("ptaid", ptaId);
		webRequest.addParam("slottype", slotType);
		webRequest.send(context, listener);

	}

	/**
	 * Flattens BookingRequestModel into form fields instead of posting the model, and translates
	 * the phase and phase_type text into numeric codes. If postRequest is null, nothing is built
	 * or sent and the listener is never called.
	 */
	public void makeBooking(BookingRequestModel postRequest,
							WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(9,
				"https://www.backend.example/api-liaison/create-visit", "POST");
		if (postRequest != null) {
			webRequest.addParam("episode_name", postRequest.region_name);
			webRequest.addParam("problem_name", postRequest.problem_name);
			// timezone takes the device's default zone, while the next line's p_timezone takes the
			// logged-in user's stored zone. Both are sent, so the two may differ. The next line
			// needs a non-null user model.
			webRequest.addParam("timezone", Utills.getDefaultTimeZone());
			webRequest.addParam("p_timezone", MyApplication.getInstance().getUserModel().getTime_zone());
			webRequest.addParam("slot", postRequest.slot);
			webRequest.addParam("userid", postRequest.userid);
			webRequest.addParam("refral_physician",
					postRequest.refral_physician);
			webRequest.addParam("sugary_date", postRequest.sugary_date);
			webRequest.addParam("liaison_id", postRequest.liaison_id);
			// Three independent ifs, each comparing without regard to case: "Pre-op Rehab"→1,
			// "Post-Op Rehab"→2, "Functional Rehab"→3. Any other text sends no phase key at all.
			// phase must be non-null, or equalsIgnoreCase throws a NullPointerException.
			if (postRequest.phase.equalsIgnoreCase("Pre-op Rehab")) {
				webRequest.addParam("phase", "1");
			}
			if (postRequest.phase.equalsIgnoreCase("Post-Op Rehab")) {
				webRequest.addParam("phase", "2");
			}
			if (postRequest.phase.equalsIgnoreCase("Functional Rehab")) {
				webRequest.addParam("phase", "3");
			}
			// An else-if chain for phase_type, also case-insensitive: "Online"→1, "Hybrid"→2,
			// "CONVENTIONAL"→3. For example, "hybrid" gives 2 and "conventional" gives 3.
			// Unmatched text leaves the key out, and phase_type must be non-null.
			if (postRequest.phase_type.equalsIgnoreCase("Online")) {
				webRequest.addParam("phase_type", "1");
			} else if (postRequest.phase_type.equalsIgnoreCase("Hybrid")) {
				webRequest.addParam("phase_type", "2");
			} else if (postRequest.phase_type.equalsIgnoreCase("CONVENTIONAL")) {
				webRequest.addParam("phase_type", "3");
			}
			// send sits inside the null check, so a request goes out only when a non-null model
			// was passed.
			webRequest.send(context, listener);

		}
	}

	/**
	 * Adds the device time zone next to the two ids. The patient id is keyed patientid here.
	 */
	public void getEpiscodeDetails(String episodeId, String patientId,
								   WebServiceResponseListener listener) {
		WebRequest postWebRequest = new WebRequest(10,
				"https://www.backend.example/api-liaison/episode-detail", "POST");
		postWebRequest.addParam("episode_id", episodeId);
		postWebRequest.addParam("patientid", patientId);
		postWebRequest.addParam("timezone", Utills.getDefaultTimeZone());
		postWebRequest.send(context, listener);
	}

	public void getPastEpisocdeDetails(String userid, String patientId,
									   String type, WebServiceResponseListener listener) {

		// Sends the patient id as patient_id and passes type through unchanged. The patient-side
		// pastEpiscodeMy sends only userid.
		WebRequest postRequest = new WebRequest(
				13, "https://www.backend.example/api-liaison/past-episode-list", "POST");
		postRequest.addParam("userid", userid);
		postRequest.addParam("patient_id", patientId);
		postRequest.addParam("type", type);
		postRequest.send(context, listener);

	}

	public void getDocumentList(String userid, String episodeId, String type,
								WebServiceResponseListener listener) {

		// Starts with the liaison path and switches to the patient path only when a user model
		// exists and isPatient() is true. With no logged-in user, the request still goes to the
		// liaison path instead of throwing.
		String url = "https://www.backend.example/api-liaison/episode-documents";
		if(MyApplication.getInstance().getUserModel()!=null &&MyApplication.getInstance().getUserModel().isPatient()) {
			 url = "https://www.backend.example/api-patient/episode-documents";

		}
		WebRequest postRequest = new WebRequest(39, url,
				"POST");
		postRequest.addParam("userid", userid);
		postRequest.addParam("episode_id", episodeId);
		postRequest.addParam("type", type);
		postRequest.addParam("timezone", Utills.getDefaultTimeZone());
		postRequest.send(context, listener);

	}

	public void uploadDocument(UploadDocument document,
							   WebServiceResponseListener listener) {


		// Same role switch as getDocumentList. The UploadDocument model is then posted whole.
		String url = "https://www.backend.example/api-liaison/upload-documents";
		if(MyApplication.getInstance().getUserModel()!=null &&MyApplication.getInstance().getUserModel().isPatient()) {
			url = "https://www.backend.example/api-patient/upload-documents";

		}

		WebRequest webRequest = new WebRequest(40,
				url,
				"POST"
		);
		webRequest.setRequestModel(document);
		webRequest.send(context, listener);

	}

	public void documentDelete(String docID, WebServiceResponseListener listener) {

		// The whole body is guarded: with no logged-in user nothing is sent and the listener never
		// hears back.
		if (MyApplication.getInstance().getUserModel() != null) {

		// Derives the path segment from the user's type. A non-empty "1" (any case) gives
		// api-liaison, any other non-empty value gives api-assistant, and null or empty gives
		// api-patient. For example, type "3" formats the URL's path as
		// api-assistant/delete-document.
		String type = (MyApplication.getInstance().getUserModel().getType() != null
				&& !TextUtils.isEmpty(MyApplication.getInstance().getUserModel().getType())) ? (MyApplication.getInstance().getUserModel().getType().equalsIgnoreCase("1")?"api-liaison":"api-assistant"):"api-patient";

		String URL = String.format("https://www.backend.example/%s/delete-document",type);

		WebRequest webRequest = new WebRequest(89, URL, "POST");
		webRequest.addParam("doc_id", docID);
		// Concatenating with "" turns the user id into a String whatever its declared type.
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		// type is sent only when it is non-empty, so users on the api-patient branch above send no
		// type key.
		if (MyApplication.getInstance().getUserModel().getType() != null && !TextUtils.isEmpty(MyApplication.getInstance().getUserModel().getType())) {
			webRequest.addParam("type", "" + MyApplication.getInstance().getUserModel().getType());
		}

		webRequest.send(context, listener);
		}
	}

	public void getVisitList(VisitRequestModel requestModel, WebServiceResponseListener listener) {

		String url = "https://www.backend.example/api-liaison/episode-visits";
		// Unlike getDocumentList, the patient path is chosen when the user's type is null or
		// empty, not through isPatient(). A missing user model keeps the liaison path.
		if(MyApplication.getInstance().getUserModel()!=null &&TextUtils.isEmpty(MyApplication.getInstance().getUserModel().getType())) {
			 url = "https://www.backend.example/api-patient/episode-visits";

		}

		WebRequest webRequest = new WebRequest(12, url,
				"POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void getStateList(WebServiceResponseListener responseListener) {
		// GET with no parameters on the api-liaison path. getstateList further down is also a GET
		// with leading number 88, but on the api-home path.
		WebRequest webRequest = new WebRequest(88, "https://www.backend.example/api-liaison/state-list", "GET");
		webRequest.send(context, responseListener);
	}

	public void getEventList(String id, WebServiceResponseListener listener) {
		// The key here is user_id with an underscore, not the userid used by many other calls in
		// this class.
		WebRequest webRequest = new WebRequest(14,
				"https://www.backend.example/api-liaison/list-event-data", "POST");
		webRequest.addParam("user_id", id);
		webRequest.send(context, listener);
	}

	public void deleteEvent(String eventId, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(15,
				"https://www.backend.example/api-liaison/delete-event", "POST");
		webRequest.addParam("event_id", eventId);
		webRequest.send(context, listener);
	}

	public void addEvent(AddEventRequestModel requestModel,
						 WebServiceResponseListener listener) {
		// Posts AddEventRequestModel unchanged. Events are removed by id through deleteEvent and
		// listed through getEventList.
		WebRequest webRequest = new WebRequest(16,
				"https://www.backend.example/api-liaison/add-event", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void updateSurgaryDate(UpdateSurgeryDateRequestmodel request,
								  WebServiceResponseListener listener) {
		// The request model is posted as is. The path spells the date as sugary, matching the
		// sugary_date field that makeBooking sends.
		WebRequest webRequest = new WebRequest(17,
				"https://www.backend.example/api-liaison/update-sugary-date", "POST");
		webRequest.setRequestModel(request);
		webRequest.send(context, listener);

	}

	public void changePhase(ChangePhaseRequestModel requestModel,
							WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(18,
				"https://www.backend.example/api-liaison/change-phase", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void addPhysician(AddPhysician requestModel, WebServiceResponseListener listener) {
		// Physician sign-up sends only the AddPhysician model. No logged-in user data or time zone
		// is added.
		WebRequest webRequest = new WebRequest(37,
				"https://www.backend.example/api-liaison/signup-physician", "POST");
		webRequest.setRequestModel(requestModel);

		webRequest.send(context, listener);
	}

	public void changePhaseCloseHold(String endPoint, String userid,
									 String pid, String episodeid, String status,
									 WebServiceResponseListener listener) {
		// endPoint is sent as type and pid as patientid. status is passed through unchanged, so
		// the caller supplies the exact value the endpoint expects.
		WebRequest webRequest = new WebRequest(35,
				"https://www.backend.example/api-home/episode-status", "POST");
		webRequest.addParam("type", endPoint);
		webRequest.addParam("userid", userid);
		webRequest.addParam("patientid", pid);
		webRequest.addParam("episode_id", episodeid);
		webRequest.addParam("status", status);
		webRequest.send(context, listener);

	}

	// Api-Home
	public void getListAllprovider(String endPoint, String userid,
								   String ptype, WebServiceResponseListener listener) {
		// Arguments shift one key along: endPoint is sent as userid and userid as type. The device
		// zone goes under time_zone, with an underscore, rather than timezone.
		WebRequest postWebRequest = new WebRequest(19,
				"https://www.backend.example/api-home/list-provider", "POST");
		postWebRequest.addParam("userid", endPoint);
		postWebRequest.addParam("type", userid);
		postWebRequest.addParam("ptype", ptype);
		postWebRequest.addParam("time_zone", Utills.getDefaultTimeZone());
		postWebRequest.send(context, listener);

	}

	//api-home/provder-physician-list-data
	public void getCashManagerprovider(String userid, String endPoint,
									   String ptype, WebServiceResponseListener listener) {
		// userid is sent twice, as provder_id and as userid. endPoint becomes type.
		WebRequest postWebRequest = new WebRequest(118,
				"https://www.backend.example/api-home/provder-physician-list-data", "POST");
		postWebRequest.addParam("provder_id", userid);
		postWebRequest.addParam("userid", userid);
		postWebRequest.addParam("type", endPoint);
		postWebRequest.addParam("ptype", ptype);
		postWebRequest.send(context, listener);

	}

	public void addnewProviderInPhase(String userId, String endPoint,
									  String providerId, String episodeId, String type,
									  WebServiceResponseListener listener) {
		// Argument names and keys are crossed: endPoint→episode_id, episodeId→type and
		// type→pro_type. Only userId and providerId keep matching keys. The path is on
		// api-assistant.
		WebRequest webRequest = new WebRequest(20,
				"https://www.backend.example/api-assistant/add-more-provider", "POST");
		webRequest.addParam("episode_id", endPoint);
		webRequest.addParam("provider_id", providerId);
		webRequest.addParam("type", episodeId);
		webRequest.addParam("userid", userId);
		webRequest.addParam("pro_type", type);
		webRequest.send(context, listener);

	}

	public void patientListOnMessage(String timeZone, String patient,
									 String ptype, String type, WebServiceResponseListener listener) {
		// Reuses the list-provider path with patient fixed to "y". The other arguments shift:
		// patient→ptype, ptype→type and type→userid. Only timeZone keeps its own key.
		WebRequest webRequest = new WebRequest(21,
				"https://www.backend.example/api-home/list-provider", "POST");
		webRequest.addParam("timezone", timeZone);
		webRequest.addParam("patient", "y");
		webRequest.addParam("ptype", patient);
		webRequest.addParam("type", ptype);
		webRequest.addParam("userid", type);
		webRequest.send(context, listener);

	}

	public void getRecentmessageList(RecentChatRequestModel request,
									 WebServiceResponseListener listener) {
		// Message calls from here on use the api-message path, and each posts its request model
		// unchanged.
		WebRequest webRequest = new WebRequest(22,
				"https://www.backend.example/api-message/message-list", "POST");

		webRequest.setRequestModel(request);
		webRequest.send(context, listener);

	}

	public void sendMessage(SendMessageRequestmodel postRequest,
							WebServiceResponseListener listener) {
		// postRequest must be non-null, because its attachment field is read a few lines below.
		WebRequest webRequest = new WebRequest(23,
				"https://www.backend.example/api-message/sent-message", "POST");
		webRequest.setRequestModel(postRequest);

		// When the model's attachment is null, an explicit empty attachment parameter is added, so
		// that key still goes out as an empty string.
		if (postRequest.attachment == null) {
			webRequest.addParam("attachment", "");
		}
		webRequest.send(context, listener);

	}

	public void loadMessageHistory(MessageHistoryRequestModel request,
								   WebServiceResponseListener listener) {
		WebRequest postWebRequest = new WebRequest(24,
				"https://www.backend.example/api-message/message-detail", "POST");

		postWebRequest.setRequestModel(request);
		postWebRequest.send(context, listener);
	}

	public void loadunreadmessage(MessageHistoryRequestModel request, WebServiceResponseListener listener) {
		// Takes the same MessageHistoryRequestModel as loadMessageHistory but sends it to the
		// unread-message path.
		WebRequest postWebRequest = new WebRequest(29,
				"https://www.backend.example/api-message/lode-un-read-msg", "POST");

		postWebRequest.setRequestModel(request);
		postWebRequest.send(context, listener);
	}

	public void createGroup(CreateGroupRequestModel requestModel,
							WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(25,
				"https://www.backend.example/api-message/create-group", "POST");

		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void groupDetails(GropDetailsRequestModel request,
							 WebServiceResponseListener listener) {
		WebRequest postWebRequest = new WebRequest(26,
				"https://www.backend.example/api-message/group-member", "POST");

		postWebRequest.setRequestModel(request);
		postWebRequest.send(context, listener);

	}

	public void removememeber(RemoveMemberRequestmodel postRequest,
							  WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(27,
				"https://www.backend.example/api-message/remove-member", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}

	public void addmemaber(String id, String addProvider, String timezone,
						   WebServiceResponseListener listener) {
		// Keys do not follow argument names: id→provider, addProvider→timezone and
		// timezone→group_id.
		WebRequest webRequest = new WebRequest(28,
				"https://www.backend.example/api-message/update-group", "POST");

		webRequest.addParam("provider", id);
		webRequest.addParam("timezone", addProvider);
		webRequest.addParam("group_id", timezone);
		webRequest.send(context, listener);
	}

	public void deleteGroup(DeleteGroupModel postRequest,
							WebServiceResponseListener listener) {
		// deleteGroup and leaveGroup both take a DeleteGroupModel. They differ only in path and
		// leading number.
		WebRequest webRequest = new WebRequest(30,
				"https://www.backend.example/api-message/delete-group", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);

	}

	public void muteNotification(MuteNotifiction postRequest,
								 WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(31,
				"https://www.backend.example/api-message/mute-notification", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}

	public void leaveGroup(DeleteGroupModel postRequest,
						   WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(32,
				"https://www.backend.example/api-message/leave-group", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);

	}

	public void changesHistoryMessage(ChangeMessageHistoryRequestModel postRequest,
									  WebServiceResponseListener listener) {
		// Posts ChangeMessageHistoryRequestModel to change-history-days. getMessageSetting below
		// posts a separate settings model.
		WebRequest webRequest = new WebRequest(33,
				"https://www.backend.example/api-message/change-history-days", "POST");
		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);

	}

	public void getMessageSetting(MessagesettingRequestModel postRequest,
								  WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(34,
				"https://www.backend.example/api-message/get-message-setting", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}

	// api-assistant

	public void ptaMyUpcommingAppointment(PtaMyAppointmentRequestmodel
												  postRequest,
										  WebServiceResponseListener listener) {
		// Assistant-side calls on the api-assistant path start here. This one posts the
		// appointment filter model unchanged.
		WebRequest webRequest = new WebRequest(41,
				"https://www.backend.example/api-assistant/upcoming-booking", "POST");
		webRequest.setRequestModel(postRequest);

		webRequest.send(context, listener);
	}

	public void ptaBooking(String endPoint, String userid,
						   WebServiceResponseListener listener) {
		// endPoint goes out as userid and userid as type. The device zone is sent under both zone
		// and timezone.
		WebRequest postWebRequest = new WebRequest(44,
				"https://www.backend.example/api-assistant/booking", "POST");
		postWebRequest.addParam("userid", endPoint);
		postWebRequest.addParam("type", userid);
		postWebRequest.addParam("zone", Utills.getDefaultTimeZone());
		postWebRequest.addParam("timezone", Utills.getDefaultTimeZone());
		postWebRequest.send(context, listener);
	}

	public void ptaNewBookingStats(String id, String bookingid, String msg,
								   String timezone, WebServiceResponseListener listener) {
		// The argument named timezone is sent as type. The timezone key always takes the device
		// zone and ignores the arguments.
		WebRequest postWebRequest = new WebRequest(45,
				"https://www.backend.example/api-assistant/new-booking-status", "POST");
		postWebRequest.addParam("userid", id);
		postWebRequest.addParam("booking_id", bookingid);
		postWebRequest.addParam("status", msg);
		postWebRequest.addParam("timezone", Utills.getDefaultTimeZone());
		postWebRequest.addParam("type", timezone);
		postWebRequest.send(context, listener);
	}

	public void ptaPatientList(PtaPatientListRequestmodel postRequest,
							   WebServiceResponseListener listener) {
		// Posts the patient-list filter model. ProviderPatientList sends the same model type with
		// the same leading number to the api-physician path.
		WebRequest webRequest = new WebRequest(46,
				"https://www.backend.example/api-assistant/my-patient", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}

	public void ptaMissBookingReason(AddMissBookingReason postRequest,
									 WebServiceResponseListener listener) {
		// Posts AddMissBookingReason unchanged to add-missed-reason.
		WebRequest webRequest = new WebRequest(53,
				"https://www.backend.example/api-assistant/add-missed-reason", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}

	public void reviewFollowUp(String endPoint, String userid, String type,
							   String timezone, WebServiceResponseListener listener) {
		// endPoint→userid, userid→episodeid and timezone→patient_id. The device zone fills
		// timezone.
		WebRequest webRequest = new WebRequest(47,
				"https://www.backend.example/api-assistant/review-followup", "POST");

		webRequest.addParam("userid", endPoint);
		webRequest.addParam("episodeid", userid);
		webRequest.addParam("type", type);
		webRequest.addParam("patient_id", timezone);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);

	}

	public void reviewFollowupBooking(String timezone, String type,
									  String endPoint, String userid, String episodeId, String fid,
									  WebServiceResponseListener listener) {
		// Each of the six arguments goes under a different key than its name: timezone→userid,
		// type→episode_id, endPoint→type, userid→patientid, episodeId→phaseid and fid→pt_id. The
		// device zone is added last.
		WebRequest webRequest = new WebRequest(48,
				"https://www.backend.example/api-assistant/pending-booking", "POST");

		webRequest.addParam("userid", timezone);
		webRequest.addParam("episode_id", type);
		webRequest.addParam("type", endPoint);
		webRequest.addParam("patientid", userid);
		webRequest.addParam("phaseid", episodeId);
		webRequest.addParam("pt_id", fid);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());

		webRequest.send(context, listener);

	}
	public void PtaTrakingUpdateLocation(PtaTrakingUpdateLocation postRequest,
									 WebServiceResponseListener listener) {
		// Posts the PtaTrakingUpdateLocation model to booking-track. The method shares its name
		// with that model type.
		WebRequest webRequest = new WebRequest(52,
				"https://www.backend.example/api-assistant/booking-track", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}
	public void trackingNotifyToPatient(TrackingNotifictionRequestModel postRequest,
									WebServiceResponseListener listener) {
		// Goes to the api-home track-pta path, even though it sits among the assistant calls.
		WebRequest webRequest = new WebRequest(42,
				"https://www.backend.example/api-home/track-pta", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}
	public void getTrackingDetails(TrackingDetailsPatientRequestModel postRequest,
									WebServiceResponseListener listener) {
		// Uses leading number 128, the same number CreateJrsLigtBooking passes.
		WebRequest webRequest = new WebRequest(128,
				"https://www.backend.example/api-assistant/get-booking-track", "POST");

		webRequest.setRequestModel(postRequest);
		webRequest.send(context, listener);
	}
	public void bookingDetailsReview(String id, String bookingID, String type,
									 String timezone, String endPoint, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(49,
				"https://www.backend.example/api-assistant/review-booking", "POST");

		webRequest.addParam("userid", id);
		webRequest.addParam("booking_id", bookingID);
		webRequest.addParam("type", type);
		// A null or empty endPoint is sent as ptid "0" instead of being left out. For example, ""
		// becomes "0" and "17" stays "17". The argument named timezone is sent as slot.
		webRequest.addParam("ptid", TextUtils.isEmpty(endPoint) ? "0" : endPoint);
		webRequest.addParam("slot", timezone);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void confitmBookingPta(String id, String bookingID, String type,
								  String timezone, String endPoint, String verifyOtp, String reschedule, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(50,
				"https://www.backend.example/api-assistant/confirm-booking", "POST");

		// timezone→slot, endPoint→datetimestamp and, further down, verifyOtp→ptid. The device zone
		// fills timezone.
		webRequest.addParam("userid", id);
		webRequest.addParam("booking_id", bookingID);
		webRequest.addParam("type", type);
		webRequest.addParam("slot", timezone);
		webRequest.addParam("datetimestamp", endPoint);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		// resch is "rs" only when reschedule equals "true" in any case. For example, "TRUE" gives
		// rs, while "false" or "yes" give an empty string. reschedule must be non-null.
		if (reschedule.equalsIgnoreCase("true")) {
			webRequest.addParam("resch", "rs");
		} else {
			webRequest.addParam("resch", "");
		}
		webRequest.addParam("ptid", verifyOtp);
		webRequest.send(context, listener);
	}

	public void ptaBookingCheckInStatus(String id, String endPoint, String bookID, String type,
										String timezone, String verifyOtp, String reschedule, String stataus, String slot, String addCustomTime, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(51,
				"https://www.backend.example/api-assistant/booking-check", "POST");

		webRequest.addParam("userid", id);
		// bookID selects the check mode. "0" adds nothing, "1" adds mode_status=1, "2" adds
		// mode_status=2 plus checkinid taken from type, and any other value adds nothing. bookID
		// must be non-null.
		if (!bookID.equalsIgnoreCase("0")) {
			if (bookID.equalsIgnoreCase("1")) {
				webRequest.addParam("mode_status", bookID);
			} else if (bookID.equalsIgnoreCase("2")) {
				webRequest.addParam("mode_status", bookID);
				webRequest.addParam("checkinid", type);
			}
		}
		// Remaining arguments land under unrelated keys: timezone→patient_id, endPoint→type,
		// verifyOtp→booking_id, reschedule→pta_lat, stataus→pta_long and slot→booking_status.
		webRequest.addParam("patient_id", timezone);
		webRequest.addParam("type", endPoint);
		webRequest.addParam("booking_id", verifyOtp);
		webRequest.addParam("pta_lat", reschedule);
		webRequest.addParam("pta_long", stataus);
		webRequest.addParam("booking_status", slot);
		webRequest.addParam("add_custom_time", addCustomTime);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void ptaBookingDrive(String id, String bookID, String type,
								String timezone, String endPoint, String verifyOtp,
								WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(54,
				"https://www.backend.example/api-assistant/booking-drive", "POST");

		// type→patient_id, bookID→type and timezone→booking_id. endPoint and verifyOtp carry
		// pta_lat and pta_long.
		webRequest.addParam("userid", id);
		webRequest.addParam("patient_id", type);
		webRequest.addParam("type", bookID);
		webRequest.addParam("booking_id", timezone);
		webRequest.addParam("pta_lat", endPoint);
		webRequest.addParam("pta_long", verifyOtp);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void reviewPatient(String type, String episodeId,
							  WebServiceResponseListener listener) {
		// Patient-side rating page on the api-patient path. Its leading number 101 is also used by
		// getLibrayDetails.
		WebRequest webRequest = new WebRequest(101,
				"https://www.backend.example/api-patient/rating-page", "POST");

		webRequest.addParam("type", type);
		webRequest.addParam("episode_id", episodeId);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());

		webRequest.send(context, listener);
	}

	public void giveRatingReview(GiveRatingReviewRquestModel requestModel,
								 WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(102,
				"https://www.backend.example/api-patient/visit-give-reviews", "POST");

		webRequest.setRequestModel(requestModel);

		webRequest.send(context, listener);
	}

	public void UpdateProfile(UpdateProfileRequestModel request,
							  WebServiceResponseListener listener) {
		String url ;
		// Same role test as getPatientDetails: patients go to edit-profile on api-patient, and
		// others go to my-patient-update on api-assistant. A logged-in user model is required.
		if (MyApplication.getInstance().getUserModel().isPatient())
			url="https://www.backend.example/api-patient/edit-profile";
		else
			url = "https://www.backend.example/api-assistant/my-patient-update";

		WebRequest webRequest = new WebRequest(36,
				url, "POST");

		webRequest.setRequestModel(request);
		webRequest.send(context, listener);

	}

	public void getReviewList(String type, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(103,
				"https://www.backend.example/api-patient/review-episode-list", "POST");

		// The argument named type is sent as userid.
		webRequest.addParam("userid", type);

		webRequest.send(context, listener);

	}

	public void getReviewDetails(String type, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(104,
				"https://www.backend.example/api-patient/episode-visit-reviews", "POST");

		// The argument named type is the episode id. The user id comes from the logged-in model,
		// so a user must be logged in.
		webRequest.addParam("episode_id", type);
		webRequest.addParam("user_id", "" + MyApplication.getInstance().getUserModel().getUserid());

		webRequest.send(context, listener);

	}

	public void getCurrntEpiscode(String type, WebServiceResponseListener listener) {
		// The type argument is really the user id, and the type key is always sent empty.
		// getcurrentEpiscodemy builds an identical request.
		WebRequest webRequest = new WebRequest(105,
				"https://www.backend.example/api-patient/episode", "POST");

		webRequest.addParam("userid", type);
		webRequest.addParam("type", "");
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);

	}

	public void getMyProfile(String type, WebServiceResponseListener listener) {
		// Always uses the patient view-profile path, unlike getPatientDetails, which switches by
		// role.
		WebRequest webRequest = new WebRequest(108,
				"https://www.backend.example/api-patient/view-profile", "POST");
		webRequest.addParam("userid", type);
		webRequest.send(context, listener);

	}

	public void getMyUpcomingPatient(PatientUpcomingBookingRequestModel requestModel, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(112,
				"https://www.backend.example/api-patient/up-coming-appointment", "POST");

		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void MyProfileUpdate(UpdateProfileRequestModel requestModel,
								WebServiceResponseListener listener) {
		// Same patient edit-profile path as UpdateProfile's patient branch, but with leading
		// number 109 instead of 36.
		WebRequest webRequest = new WebRequest(109,
				"https://www.backend.example/api-patient/edit-profile", "POST");

		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void getReportCategory(String patientId,
								  WebServiceResponseListener listener) {
		// The argument named patientId is sent as userid.
		WebRequest webRequest = new WebRequest(116,
				"https://www.backend.example/api-patient/report-problem-category", "POST");
		webRequest.addParam("userid", patientId);
		webRequest.send(context, listener);

	}

	public void submitReport(SumbitReportRequestModel requestModel,
							 WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(117,
				"https://www.backend.example/api-patient/report-problem", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void getHomeSlider(String phase, String userid,
							  WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(126,
				"https://www.backend.example/api-patient/dashboard-slider", "POST");
		// phase is sent under the key phonex.
		webRequest.addParam("phonex", phase);
		webRequest.addParam("userid", userid);
		webRequest.send(context, listener);


	}

	public void getcurrentEpiscodemy(String userid,
									 WebServiceResponseListener listener) {
		// Identical to getCurrntEpiscode, including the leading number 105 and the empty type key.
		WebRequest webRequest = new WebRequest(105,
				"https://www.backend.example/api-patient/episode", "POST");
		webRequest.addParam("userid", userid);
		webRequest.addParam("type", "");
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void pastEpiscodeMy(String userid,
							   WebServiceResponseListener listener) {
		// Only userid is sent. getPastEpisocdeDetails adds patient_id and type for the liaison
		// side.
		WebRequest webRequest = new WebRequest(118,
				"https://www.backend.example/api-patient/past-episode-list", "POST");
		webRequest.addParam("userid", userid);
		webRequest.send(context, listener);

	}

	public void getExericeseList(String patientId,
								 WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(119,
				"https://www.backend.example/api-patient/patient-exercise-list", "POST");
		webRequest.addParam("userid", patientId);
		// booking_id is always sent as an empty string.
		webRequest.addParam("booking_id", "");
		webRequest.send(context, listener);
	}

	public void saveExerciseExecution(String userId, String exeId,
									  String visitId, String exeSetId, String exeSetTime,
									  String exerciseCount, String exeTotalTime,
									  String restTime, String totalBurnCount,
									  WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(120,
				"https://www.backend.example/api-patient/exercise-execution", "POST");

		// Only the first three arguments keep matching keys. The rest shift: exeSetId→set_id,
		// exeSetTime→exesetid, exerciseCount→total_exercise, exeTotalTime→total_repetion,
		// restTime→completed_repetation and totalBurnCount→complete_exercise.
		webRequest.addParam("userid", userId);
		webRequest.addParam("exeid", exeId);
		webRequest.addParam("visitid", visitId);
		webRequest.addParam("set_id", exeSetId);
		webRequest.addParam("exesetid", exeSetTime);
		webRequest.addParam("total_exercise", exerciseCount);
		webRequest.addParam("total_repetion", exeTotalTime);
		webRequest.addParam("completed_repetation", restTime);
		webRequest.addParam("complete_exercise", totalBurnCount);
		webRequest.send(context, listener);
	}

	public void saveExerciseQuestion(String userId, String exeId,
									 String exeSetId, String setExeId,
									 WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(121,
				"https://www.backend.example/api-patient/exercise-question", "POST");
		webRequest.addParam("userid", userId);
		webRequest.addParam("exeid", exeId);
		webRequest.addParam("exesetid", exeSetId);
		// setExeId carries the questions value. exeSetId goes to exesetid.
		webRequest.addParam("questions", setExeId);
		webRequest.send(context, listener);

	}

	public void getMyExerciseGridData(String userId, String exeId,
									  String exeSetId, WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(122,
				"https://www.backend.example/api-patient/patient-exercise-set", "POST");
		// Fetches the exercise-set grid using three ids under their own lowercase keys.
		webRequest.addParam("userid", userId);
		webRequest.addParam("exeid", exeId);
		webRequest.addParam("exesetid", exeSetId);
		webRequest.send(context, listener);

	}

	public void getExerciseDetails(String userId, String exeId, String exeSetId,
								   String exeTime, WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(123,
				"https://www.backend.example/api-patient/get-exercise-execution", "POST");
		// exeId→visitid, exeSetId→set_id and exeTime→episode_id. The device zone is added.
		webRequest.addParam("userid", userId);
		webRequest.addParam("visitid", exeId);
		webRequest.addParam("set_id", exeSetId);
		webRequest.addParam("episode_id", exeTime);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void getLibrayList(PatientLibrayListRequestModel requestModel,
							  WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(100,
				"https://www.backend.example/api-patient/material-list", "POST");

		// Posts the library-list filter model unchanged to material-list.
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void getLibrayDetails(String id, String libraryid,
								 WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(101,
				"https://www.backend.example/api-patient/material-detail", "POST");
		// id is sent as userid. The device zone is added for the detail lookup.
		webRequest.addParam("userid", id);
		webRequest.addParam("libraryid", libraryid);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void getLibararyCategory(WebServiceResponseListener listener) {

		// GET with no parameters.
		WebRequest webRequest = new WebRequest(102,
				"https://www.backend.example/api-assistant/library-category", "GET");
		webRequest.send(context, listener);
	}

	public void getLibararySubCategory(String catid,
									   WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(103,
				"https://www.backend.example/api-assistant/library-subcategory", "POST");
		// The device zone is sent next to catid.
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.addParam("catid", catid);
		webRequest.send(context, listener);
	}

	public void getLibararySearch(SearchLibraryModel req,
								  WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(104,
				"https://www.backend.example/api-assistant/search-library", "POST");
		// Posts SearchLibraryModel whole. getExerciseSearch does the same for exercises.
		webRequest.setRequestModel(req);
		webRequest.send(context, listener);
	}

	public void getPtaLibarary(String libraryId,
							   WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(105,
				"https://www.backend.example/api-assistant/get-library", "POST");
		// Looks up one library item by id only, with no user or time-zone fields.
		webRequest.addParam("libraryid", libraryId);
		webRequest.send(context, listener);
	}

	public void patientEpisodeList(String endpoint, String userId,
								   String type, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(106,
				"https://www.backend.example/api-assistant/patient-episode", "POST");
		// The argument named endpoint is the patient id, sent as patientid.
		webRequest.addParam("patientid", endpoint);
		webRequest.addParam("userid", userId);
		webRequest.addParam("type", type);

		webRequest.send(context, listener);
	}

	public void patientVisitList(PatientVisitRequestModel requestModel,
								 WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(107,
				"https://www.backend.example/api-assistant/patient-episode-visit", "POST");
		// Posts PatientVisitRequestModel to the assistant's patient-episode-visit path.
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void sendLibrary(SendLibraryRequestModel requestModel,
							WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(108,
				"https://www.backend.example/api-assistant/send-library", "POST");
		// Posts SendLibraryRequestModel unchanged.
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void changePassword(ChangePasswordRequestModel requestModel,
							   WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(106,
				"https://www.backend.example/api-home/change-password", "POST");
		// Posts ChangePasswordRequestModel unchanged to the api-home path.
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void forgetPassword(String type, String type2,
							   WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(107,
				"https://www.backend.example/api-home/forgot-password", "POST");
		// type is sent as email and type2 as logintype.
		webRequest.addParam("email", type);
		webRequest.addParam("logintype", type2);
		webRequest.send(context, listener);
	}

	public void providerDataTitle(WebServiceResponseListener listener) {

		// GET with no parameters on the api-provider path.
		WebRequest webRequest = new WebRequest(38,
				"https://www.backend.example/api-provider/provider-data", "GET");
		webRequest.send(context, listener);
	}

	public void ProviderPatientList(PtaPatientListRequestmodel
											requestModel, final WebServiceResponseListener listener) {
		// Same PtaPatientListRequestmodel and leading number 46 as ptaPatientList, but sent to the
		// api-physician path.
		WebRequest webRequest = new WebRequest(46,
				"https://www.backend.example/api-physician/my-patient", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void getDistancesGoogle(String pickLat, String pickLong, String dropLat, String dropLong, final WebServiceResponseListener listener) {
		 String BASE_URL_GOOGLE="https://maps.googleapis.com";
		 // Builds a Distance Matrix query for the public Google Maps web service instead of the
		 // backend. Origins and destinations are each "lat,long", and departure_time is now.
		 // Coordinates are concatenated as given, so they must be plain numeric strings, for
		 // example origins=12.5,77.1.
		 String URL_DISTANCES_API="/maps/api/distancematrix/json?origins="+pickLat+","+pickLong+"&destinations="+dropLat+","+dropLong+"&departure_time=now&key=YOUR_GOOGLE_MAPS_API_KEY";
		WebRequest webRequest = new WebRequest(129, BASE_URL_GOOGLE
				+ URL_DISTANCES_API, "GET");
		webRequest.send(context, listener);

	}

	public void surveyList(SurveryListRequestModel requestModel, final WebServiceResponseListener listener) {

		// Survey calls from here on use the api-surveys path and post their request models
		// unchanged.
		WebRequest webRequest = new WebRequest(55,
				"https://www.backend.example/api-surveys/surveys-list", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void assginSurvery(AssginSurveryRequestModel requestModel, final WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(56,
				"https://www.backend.example/api-surveys/assign-survey", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void startIntake(StartSurveryRequestModel requestModel,
							final WebServiceResponseListener listener) {

		// startIntake and surveryQuestion both take StartSurveryRequestModel. They differ only in
		// path and leading number.
		WebRequest webRequest = new WebRequest(57,
				"https://www.backend.example/api-surveys/start-intake", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void surveryQuestion(StartSurveryRequestModel requestModel, final WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(58,
				"https://www.backend.example/api-surveys/surveys-question", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void selectQuestion(IntakeSelectQuestionRequestModel requestModel, final WebServiceResponseListener listener) {
		// Posts the intake question selection. saveQuestion below stores the answers.
		WebRequest webRequest = new WebRequest(59,
				"https://www.backend.example/api-surveys/select-question", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void saveQuestion(SaveAnswerRequestModel requestModel, final WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(60,
				"https://www.backend.example/api-surveys/save-answer", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void viewProcess(IntakeViewProcessRequestModel requestModel, final WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(61,
				"https://www.backend.example/api-surveys/view-progress", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void reminderPatient(ReminderSurveyRequestModel requestModel, final WebServiceResponseListener listener) {
		// Posts a ReminderSurveyRequestModel to remind-patient.
		WebRequest webRequest = new WebRequest(62,
				"https://www.backend.example/api-surveys/remind-patient", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void patientSurvey(PatientSurveyRequestModel requestModel, final WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(63,
				"https://www.backend.example/api-surveys/patient-surveys", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void makePrimaryAddress(MakePrimaryAddressRequestModel requestModel, WebServiceResponseListener listener) {
		// Address calls on api-home. makePrimaryAddress takes a model from the webresponsemodel
		// package, while EditAddresss takes one from webrequestmodel.
		WebRequest webRequest = new WebRequest(64,
				"https://www.backend.example/api-home/make-primary-address", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void EditAddresss(EditAddressRequestModel requestModel, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(65,
				"https://www.backend.example/api-home/add-edit-address", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void getCallDurationTime(VideocallGetCallDurationRequestModel requestModel, WebServiceResponseListener listener) {
		// The three video-call timing calls use leading numbers 79, 80 and 81, the same numbers
		// getFavoritesExerciese, getProgramSet and addRemoveFavorites use.
		WebRequest webRequest = new WebRequest(79,
				"https://www.backend.example/api-patient/get-call-duration", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void updateCallFirst(VideocallUpdatecallRequestModel requestModel, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(80,
				"https://www.backend.example/api-patient/update-call-first", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void saveCallTime(VideocallSavecallTimeRequestModel requestModel, WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(81,
				"https://www.backend.example/api-patient/save-call-time", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void getExerciseCategory(WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(66,
				"https://www.backend.example/api-assistant/exercise-category", "POST");

		// cate is always sent as an empty string.
		webRequest.addParam("cate", "");

		webRequest.send(context, listener);

	}
	public void getExerciseSubCategory(String catid,WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(67,
				"https://www.backend.example/api-assistant/exercise-subcategory", "POST");

		// Only catid is sent for the exercise subcategory list.
		webRequest.addParam("catid", catid);
		webRequest.send(context, listener);
	}
	public void getExerciseSearch(SearchExerciseRequestModel req,
								  WebServiceResponseListener listener) {

		WebRequest webRequest = new WebRequest(68,
				"https://www.backend.example/api-assistant/search-exercise", "POST");
		webRequest.setRequestModel(req);
		webRequest.send(context, listener);
	}

	public void getFavoritesExerciese(String userid, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(79,
				"https://www.backend.example/api-assistant/favorite-sets", "POST");
		webRequest.addParam("userid", userid);
		webRequest.send(context, listener);
	}

	public void getProgramSet(String userid, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(80,
				"https://www.backend.example/api-assistant/program-sets", "POST");
		webRequest.addParam("userid", userid);
		webRequest.send(context, listener);
	}

	public void addRemoveFavorites(String userId, String exerciseID, String type, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(81,
				"https://www.backend.example/api-assistant/add-remove-favorite", "POST");
		// exerciseID is sent as exeid, and type is passed through unchanged.
		webRequest.addParam("userid", userId);
		webRequest.addParam("exeid", exerciseID);
		webRequest.addParam("type", type);
		webRequest.send(context, listener);
	}
	public void deleteFavoritesExerices(String userId, String setID, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(78,
				"https://www.backend.example/api-assistant/delete-exercise", "POST");
		// setID is sent as setid, with the device zone.
		webRequest.addParam("userid", userId);
		webRequest.addParam("setid", setID);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}
	public void CopyRenameFavoritesSet(String userId, String setID, String setName, String type, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(83,
				"https://www.backend.example/api-assistant/copy-rename-set", "POST");
		// setID is sent as setnameid and setName as setname. type is passed through unchanged.
		webRequest.addParam("userid", userId);
		webRequest.addParam("setnameid", setID);
		webRequest.addParam("setname", setName);
		webRequest.addParam("type", type);
		webRequest.send(context, listener);
	}


	public void ExerciseProgrammDetails(String userId, String exerciseID, String setId, String type, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(75,
				"https://www.backend.example/api-assistant/exercise-programe", "POST");
		// exerciseID→exerciseid and setId→setid. The device zone is added.
		webRequest.addParam("userid", userId);
		webRequest.addParam("exerciseid", exerciseID);
		webRequest.addParam("setid", setId);
		webRequest.addParam("type", type);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void sendExercise(String episode, String setName, String data, String patientId, String visitId,
							 String setType, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(76,
				"https://www.backend.example/api-assistant/send-exercise", "POST");
		// Combines caller data with the logged-in user's type and id. setName is sent as
		// setnameid, callexercise is fixed to "no", and the device zone goes under both timezone
		// and zone. A logged-in user model is required.
		webRequest.addParam("episodeid", episode);
		webRequest.addParam("exercisedata", data);
		webRequest.addParam("patientid", patientId);
		webRequest.addParam("visitid", visitId);
		webRequest.addParam("settype", setType);
		// type is added as returned by getType(), while userid on the next line is prefixed with
		// "" to make it a String.
		webRequest.addParam("type", MyApplication.getInstance().getUserModel().getType());
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		webRequest.addParam("callexercise", "no");
		webRequest.addParam("setnameid", setName);
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.addParam("zone",Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void AddToFavorites(String programName,  String status, String jsonObject, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(73,
				"https://www.backend.example/api-assistant/add-favorite-exercise", "POST");
		// User type and id come from the logged-in model. programName→setname and
		// jsonObject→exercisedata, with status passed through unchanged.
		webRequest.addParam("type", MyApplication.getInstance().getUserModel().getType());
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		webRequest.addParam("setname", programName);
		webRequest.addParam("status", status);
		webRequest.addParam("exercisedata", jsonObject);
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	//api-patient/cancel
	public void patientCancelBooking(String phaseId, String episodeId, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(83,
				"https://www.backend.example/api-patient/cancel", "POST");
		// phaseId is sent as userid and episodeId as booking_id.
		webRequest.addParam("userid", phaseId);
		webRequest.addParam("booking_id", episodeId);
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void providerViewProfile(ProviderViewProfileRquestModel requestModel, WebServiceResponseListener listener){
		// Provider profile calls on the api-home path post their models unchanged.
		WebRequest webRequest = new WebRequest(85,
				"https://www.backend.example/api-home/view-profile", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void providerUpdateProfile(ProviderUpdateProfile requestModel, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(86,
				"https://www.backend.example/api-home/edit-profile", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void getEductionList(String userid, String type, WebServiceResponseListener listener){

		WebRequest webRequest = new WebRequest(87,
				"https://www.backend.example/api-home/education-specialisation", "POST");
		// type and userid are sent under their own keys, with no time zone.
		webRequest.addParam("type", type);
		webRequest.addParam("userid", userid);
		webRequest.send(context, listener);

	}

	public void getstateList(WebServiceResponseListener listener){
		// Same leading number 88 and GET as getStateList, but on the api-home path.
		WebRequest webRequest = new WebRequest(88,
				"https://www.backend.example/api-home/state-list", "GET");
		webRequest.send(context, listener);

	}
	public void getNoticeBoradList(NoticeBoradRequestModel requestModel,
							  WebServiceResponseListener listener) {
		// Leading number 83 is also passed by CopyRenameFavoritesSet and patientCancelBooking.
		WebRequest webRequest = new WebRequest(83,
				"https://www.backend.example/api-home/notice-board", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void saveNoticeBoard(SendNoticeBoard requestModel,
							   WebServiceResponseListener listener) {
		WebRequest webRequest = new WebRequest(84,
				"https://www.backend.example/api-home/save-notice", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void addReferal(AddReferalRequestModel requestModel, WebServiceResponseListener listener){
		// Posts AddReferalRequestModel unchanged to add-referral.
		WebRequest webRequest = new WebRequest(90,
				"https://www.backend.example/api-home/add-referral", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void getProviderForCashManger(String userId, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(115,
				"https://www.backend.example/api-home/provder-physician", "POST");
		// userId is sent only as provder_id.
		webRequest.addParam("provder_id", userId);
		webRequest.send(context, listener);
	}

	public void viewReferalList(ReferalListRequestModel requestModel, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(91,
				"https://www.backend.example/api-home/referral-list", "POST");

		// Posts ReferalListRequestModel. getSubsequentList sends the same model type to another
		// path.
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void updateReferalStatus(UpdateReferalStatus requestModel, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(92,
				"https://www.backend.example/api-home/update-referral-status", "POST");

		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void updateReferalStatusLinked(UpdateReferalStatus requestModel, WebServiceResponseListener listener){
		// Identical to updateReferalStatus in path and model. Only the leading number differs: 100
		// instead of 92.
		WebRequest webRequest = new WebRequest(100,
				"https://www.backend.example/api-home/update-referral-status", "POST");

		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void sendReminderReferal(String referralId,String userId,String type, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(93,
				"https://www.backend.example/api-home/send-referral-reminder", "POST");

		// Sends the referral id and user id with underscores, plus type passed through unchanged.
		webRequest.addParam("referral_id", referralId);
		webRequest.addParam("user_id", userId);
		webRequest.addParam("type", type);
		webRequest.send(context, listener);
	}

	public void getPatientListRefralSuggested(String userId,String type,  WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(94,
				"https://www.backend.example/api-home/suggested-referral-list", "POST");
		// userid, type and the device zone. getsubsequesntpatientlist below sends the same keys to
		// another path.
		webRequest.addParam("userid", userId);
		webRequest.addParam("type", type);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void getsubsequesntpatientlist(String userId,String type,  WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(95,
				"https://www.backend.example/api-home/sub-sequent-patient-list", "POST");
		webRequest.addParam("userid", userId);
		webRequest.addParam("type", type);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void addSubsequent(AddSubsequentModel requestModel,  WebServiceResponseListener listener){
		// Along with patientRegister and getSubsequentList, passes 60000L as a fourth WebRequest
		// argument.
		WebRequest webRequest = new WebRequest(96,
				"https://www.backend.example/api-home/add-sub-sequent-patient", "POST",60000L);
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void getSubsequentList(ReferalListRequestModel requestModel,  WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(98,
				"https://www.backend.example/api-home/sub-sequent-patient-data", "POST",60000L);
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void updateSubsequentStatus(String usersubsequntId, String status, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(97,
				"https://www.backend.example/api-home/sub-sequent-patient-status", "POST");
		// usersubsequntId goes out as id, with status and the device zone.
		webRequest.addParam("id", usersubsequntId);
		webRequest.addParam("status", status);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}
	public void publishToNoticeBoards(PublishToNoticeBoards requestModel, WebServiceResponseListener listener) {

		// Posts PublishToNoticeBoards, a type from the webresponsemodel package, as the request
		// body.
		WebRequest webRequest = new WebRequest(99,
				"https://www.backend.example/api-home/publish-to-notice-board", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void getUnreadNotifictionCount(String id, String timezone, WebServiceResponseListener listener){
		// The argument named timezone is sent as type. The timezone key uses the device zone.
		WebRequest webRequest = new WebRequest(110,
				"https://www.backend.example/api-patient/unread-notifications", "POST");
		webRequest.addParam("userid", id);
		webRequest.addParam("type", timezone);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}


	public void getReminderDetails(String id, String reminderId, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(111,
				"https://www.backend.example/api-patient/reminder-edit-detail", "POST");
		// Fetches one reminder for editing by user id and reminder id, plus the device zone.
		webRequest.addParam("userid", id);
		webRequest.addParam("reminder_id", reminderId);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void EditReminder(AddReminderRequestModel requestModel, WebServiceResponseListener listener){
		// EditReminder and AddReminder post the same AddReminderRequestModel type to different
		// paths.
		WebRequest webRequest = new WebRequest(112,
				"https://www.backend.example/api-patient/reminder-edit-save", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}
	public void AddReminder(AddReminderRequestModel requestModel, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(113,
				"https://www.backend.example/api-patient/add-reminder", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);

	}

	public void DeleteReminder(String id, String reminderId, WebServiceResponseListener listener){
		// Sends only userid and reminder_id. Unlike getReminderDetails, no time zone is added.
		WebRequest webRequest = new WebRequest(114,
				"https://www.backend.example/api-patient/reminder-delete", "POST");
		webRequest.addParam("userid", id);
		webRequest.addParam("reminder_id", reminderId);
		webRequest.send(context, listener);
	}

	public void callGetvideos(PatientUpcomingBookingRequestModel requestModel, WebServiceResponseListener listener){
		// Reuses PatientUpcomingBookingRequestModel, the same model type getMyUpcomingPatient
		// posts.
		WebRequest webRequest = new WebRequest(116,
				"https://www.backend.example/api-home/patient-current-video", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void callVideoSeenUpdateStatus(String id, String videoID, WebServiceResponseListener listener){
		// id→userid and videoID→video_id, plus the device zone.
		WebRequest webRequest = new WebRequest(117,
				"https://www.backend.example/api-home/update-video-seen-status", "POST");
		webRequest.addParam("userid", id);
		webRequest.addParam("video_id", videoID);
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void notifictaionList(UserModel requestModel, WebServiceResponseListener listener) {
		// A non-null model with a non-empty type selects the api-assistant notification list, and
		// anything else selects api-patient. requestModel must still be non-null, because
		// getUserid() and getType() are called on it afterwards.
		String url = (requestModel != null && !TextUtils.isEmpty(requestModel.getType())) ? "https://www.backend.example/api-assistant/notification-list":"https://www.backend.example/api-patient/notification-list";
		WebRequest webRequest = new WebRequest(109, url, "POST");
		webRequest.addParam("userid", ""+requestModel.getUserid());
		webRequest.addParam("type", requestModel.getType());
		// Paging is fixed at limit 1000 and offset 1, with no caller control.
		webRequest.addParam("limit", "1000");
		webRequest.addParam("offset", "1");
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void getHospitalList( WebServiceResponseListener listener){
		// Both list calls send only the device zone.
		WebRequest webRequest = new WebRequest(120,
				"https://www.backend.example/api-liaison/hospital-list", "POST");
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}
	public void getTimeZoneList( WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(121,
				"https://www.backend.example/api-liaison/time-zone-list", "POST");
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.send(context, listener);
	}

	public void getMedicalCode(String key,final WebServiceResponseListener listener) {
		// Queries an external medical-code search service with GET instead of the backend.
		// Uri.encode percent-escapes the key, so for example "knee pain" becomes knee%20pain and
		// free text cannot break the query string.
		String BASE_URL=String.format("https://icd10api.com/?s=%s&desc=short&r=json",Uri.encode(key));
		WebRequest webRequest = new WebRequest(122, BASE_URL, "GET");
		webRequest.send(context, listener);
	}

	//api-home/daily-activity
	public void getDailyActivityList(DailyActivityNotesListRequestmodel requestModel, WebServiceResponseListener listener){
		// Adds the device zone as a separate parameter on top of the posted
		// DailyActivityNotesListRequestmodel.
		WebRequest webRequest = new WebRequest(123,
				"https://www.backend.example/api-home/daily-activity", "POST");
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void createDailyNotes(CreateNotesModelRequestmodel requestModel, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(124,
				"https://www.backend.example/api-home/create-daily-note", "POST");
				// Posts CreateNotesModelRequestmodel unchanged.
				webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void DailyNotesChargesList(String  noteId, WebServiceResponseListener listener){
		// Reads userid and type from the logged-in user. Concatenating with "" turns a null type
		// into the text "null".
		WebRequest webRequest = new WebRequest(125,
				"https://www.backend.example/api-home/daily-note-charge", "POST");
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.addParam("noteid", noteId);
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		webRequest.addParam("type", ""+MyApplication.getInstance().getUserModel().getType());
		webRequest.send(context, listener);
	}
	public void dailyActivityNotesForm(String   noteId, WebServiceResponseListener listener){
		// Same parameter set as DailyNotesChargesList, sent to the note-form path.
		WebRequest webRequest = new WebRequest(126,
				"https://www.backend.example/api-home/daily-note-form", "POST");
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.addParam("noteid", noteId);
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		webRequest.addParam("type", ""+MyApplication.getInstance().getUserModel().getType());
		webRequest.send(context, listener);
	}

	public void getProgressData(String id, String byid, WebServiceResponseListener listener){
		// id is sent as phase and byid as patient_id. Both pass through "" concatenation, so a
		// null becomes "null". User id and type come from the logged-in model.
		WebRequest webRequest = new WebRequest(126,
				"https://www.backend.example/api-home/progress-data", "POST");
		webRequest.addParam("timezone", Utills.getDefaultTimeZone());
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		webRequest.addParam("type", ""+MyApplication.getInstance().getUserModel().getType());
		webRequest.addParam("patient_id",""+byid);
		webRequest.addParam("phase",""+id);
		webRequest.send(context, listener);
	}

	//api-assistant/create-lite-booking
	public void CreateJrsLigtBooking(JrsLightBookingRequestModel requestmodel, WebServiceResponseListener listener){
		// Leading number 128 is shared with getTrackingDetails.
		WebRequest webRequest = new WebRequest(128,
				"https://www.backend.example/api-assistant/create-lite-booking", "POST");
		webRequest.setRequestModel(requestmodel);
		webRequest.send(context, listener);
	}

	public void checkJrsLightBooking(JrsLightBookingRequestModel requestmodel, WebServiceResponseListener listener){
		// Same model type as CreateJrsLigtBooking, sent to the check path. getObjectiveDataList
		// and getObjectiveQuestionList post this model type too.
		WebRequest webRequest = new WebRequest(130,
				"https://www.backend.example/api-assistant/check-lite-booking", "POST");
		webRequest.setRequestModel(requestmodel);
		webRequest.send(context, listener);
	}
	public void getObjectiveDataList(JrsLightBookingRequestModel requestModel, WebServiceResponseListener listener){
		WebRequest webRequest = new WebRequest(129,
				"https://www.backend.example/api-surveys/object-data-list", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void getObjectiveQuestionList(JrsLightBookingRequestModel requestModel, WebServiceResponseListener listener){

		WebRequest webRequest = new WebRequest(131,
				"https://www.backend.example/api-surveys/object-data-question", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
		public void getObjectiveChildData(ObjectiveChildRequestModel requestModel, WebServiceResponseListener listener){

		// Objective-data calls post their models unchanged, each with its own leading number from
		// 132 to 134.
		WebRequest webRequest = new WebRequest(132,
				"https://www.backend.example/api-surveys/object-data-child-question", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void getObjectiveSaveSumit(ObjectiveDataSubmitAnswer requestModel, WebServiceResponseListener listener){

		WebRequest webRequest = new WebRequest(133,
				"https://www.backend.example/api-surveys/save-object-answer", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void getObjectiveSelectSubmit(ObjectiveDataSelectQestion requestModel, WebServiceResponseListener listener){

		WebRequest webRequest = new WebRequest(134,
				"https://www.backend.example/api-surveys/object-select-question", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	//api-surveys/charge-code
	public void getChargeSheetCode(ChareSheetCodeRquestModel requestModel, WebServiceResponseListener listener){

		// Charge-code lookup and charge-sheet data both take ChareSheetCodeRquestModel. They
		// differ in path and leading number.
		WebRequest webRequest = new WebRequest(136,
				"https://www.backend.example/api-surveys/charge-code", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	//api-surveys/charge-sheet
	public void chareSheetData(ChareSheetCodeRquestModel requestModel, WebServiceResponseListener listener){

		WebRequest webRequest = new WebRequest(135,
				"https://www.backend.example/api-surveys/charge-sheet", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}
	public void viewCharegSheet(ChareSheetCodeViewRquestModel requestModel, WebServiceResponseListener listener){

		// Viewing a charge sheet uses its own ChareSheetCodeViewRquestModel.
		WebRequest webRequest = new WebRequest(137,
				"https://www.backend.example/api-surveys/view-charge-sheet", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	//api-home/create-lite-booking
	public void createLightBooking(CreateLightBooking requestModel, WebServiceResponseListener listener){

		// Posts CreateLightBooking to the api-home path. CreateJrsLigtBooking uses the
		// api-assistant path.
		WebRequest webRequest = new WebRequest(138,
				"https://www.backend.example/api-home/create-lite-booking", "POST");
		webRequest.setRequestModel(requestModel);
		webRequest.send(context, listener);
	}

	public void getProviderIntakeCheckStatus( WebServiceResponseListener listener){
		// Takes no caller data. The user id and type come from the logged-in model, which must be
		// set.
		WebRequest webRequest = new WebRequest(130,
				"https://www.backend.example/api-home/provider-intake-status", "POST");
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		webRequest.addParam("type", ""+MyApplication.getInstance().getUserModel().getType());
		webRequest.send(context, listener);
	}
	public void getpatientIntakeCheckStatus( WebServiceResponseListener listener){
		// Same path and leading number as getpatientCheckIntakeCheckStatus, but this one uses the
		// logged-in user and also sends type.
		WebRequest webRequest = new WebRequest(129,
				"https://www.backend.example/api-home/check-intake-status", "POST");
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.addParam("userid", ""+MyApplication.getInstance().getUserModel().getUserid());
		webRequest.addParam("type", ""+MyApplication.getInstance().getUserModel().getType());
		webRequest.send(context, listener);
	}
	public void getpatientCheckIntakeCheckStatus(String  id, WebServiceResponseListener listener){
		// Checks intake status for an explicit user id and sends no type key.
		WebRequest webRequest = new WebRequest(129,
				"https://www.backend.example/api-home/check-intake-status", "POST");
		webRequest.addParam("timezone",Utills.getDefaultTimeZone());
		webRequest.addParam("userid", id);
		webRequest.send(context, listener);
	}
}
