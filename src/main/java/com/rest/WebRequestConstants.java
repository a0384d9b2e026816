/*
 * Holds the constants shared by the networking code: integer request ids, endpoint URLs and the
 * string codes exchanged with the server. Nearly every endpoint is a path appended to BASE_URL or
 * to a prefix built from it, so changing BASE_URL moves them together. URL_MEDICAL_CODE_DETAILS
 * and URL_DISTANCES_API point elsewhere. A few URLs are String.format templates whose %s slot
 * callers fill before use. Every field is a compile-time constant, so classes that read one embed
 * its value and must be recompiled when it changes.
 */
package com.rest;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers written below
 * add nothing. A class that implements this interface can use every name unqualified, while other
 * classes write WebRequestConstants.NAME.
 */
public interface WebRequestConstants {

	/**
	 * The ID_ ints never appear in any URL built here, so they matter only to code that compares
	 * them with each other. They are not kept in ascending order and some values repeat, so
	 * finding an unused number means scanning the whole list; 11 is one value that no constant
	 * uses.
	 */
	public static final int ID_LOGIN = 1 ;
	public static final int ID_PATIENT_LIST = 2 ;
	public static final int ID_ADD_PATIENT = 3 ;
	public static final int ID_PATIENT_PROFILE = 4 ;
	public static final int ID_EPISODE_CATEGORY = 5 ;
	public static final int ID_EPISODE_SUBCATEGORY = 6 ;
	public static final int ID_DAY_WISE = 7 ;
	public static final int ID_SLOT = 8 ;
	public static final int ID_CREATE_BOOKING = 9 ;
	public static final int ID_EPISODE_DETAILS = 10 ;
	public static final int ID_VISIT_LIST = 12 ;
	public static final int ID_EPISODE_PAST = 13 ;
	public static final int ID_EVENT_LIST = 14 ;
	public static final int ID_EVENT_DELETE = 15 ;
	public static final int ID_EVENT_ADD = 16 ;
	public static final int ID_SUGARY_DATE = 17 ;
	public static final int ID_CHANGE_PHASE = 18 ;
	public static final int ID_LIST_PROVIDER = 19 ;
	public static final int ID_NEW_PROVIDER_IN_ESPISODE = 20 ;
	public static final int ID_PATIENT_LIST_MESSAGE = 21 ;
	public static final int ID_MESSAGE_RECENT_CHAT = 22 ;
	public static final int ID_MESSAGE_SEND = 23 ;
	public static final int ID_MESSAGE_HISTORY = 24 ;
	public static final int ID_GROUP_CREATE = 25 ;
	public static final int ID_GROUP_DETAILS = 26 ;
	public static final int ID_GROUP_MEMBER_REMOVE = 27 ;
	public static final int ID_GROUP_MEMBER_ADD = 28;
	public static final int ID_LOAD_UNREAD_MSG = 29 ;
	public static final int ID_DELETE_GROUP = 30 ;
	public static final int ID_MUTE_NOTIFICTION = 31 ;
	public static final int ID_LEAVE_GROUP = 32 ;
	public static final int ID_CHANGE_MSG_DAYS = 33 ;
	public static final int ID_SETTING_MESSAGE = 34 ;
	public static final int ID_CHANGE_PHASE_CLOSE_HOLD = 35 ;
	public static final int ID_UPDATE_PROFILE = 36 ;
	public static final int ID_ADD_PHYSICIAN = 37 ;
	public static final int ID_PROVIDER_DATA = 38 ;
	public static final int ID_DOCUMENT_LIST = 39 ;
	public static final int ID_DOCUMENT_UPLOAD = 40 ;
	public static final int ID_PTA_MY_UPCOMING = 41 ;
	public static final int ID_PAT_BOOKING_DRIVE = 42 ;
	public static final int ID_PTA_PATIENT_UPDATE = 43 ;
	public static final int ID_PTA_BOOKING = 44 ;
	public static final int ID_PAT_BOOKING_ACCEPT_REJECT = 45;
	public static final int ID_PTA_PATIENT_LIST = 46 ;
	public static final int ID_PTA_REVIEW_FOLLOW_UP = 47 ;
	public static final int ID_PTA_REVIEW_PENDING_FOLLOWUP = 48 ;
	public static final int ID_PTA_REVIEW_BOOKING_EVALUTION = 49 ;
	public static final int ID_PTA_CONFIRM_BOOKING = 50 ;
	public static final int ID_PTA_BOOKING_CHECK = 51 ;
	public static final int ID_PTA_BOOKING_TRACK = 52 ;
	public static final int ID_PTA_ADD_MISS_BOOKING_REASON = 53 ;
	public static final int ID_PTA_BOOKING_DRIVE = 54 ;
	/**
	 * Shares 52 with ID_PTA_BOOKING_TRACK, so code that branches on the int sees the two as the
	 * same request, and Java rejects two case labels of equal value in one switch.
	 */
	public static final int ID_PATIENT_NOTIFY_TRACKING = 52 ;
	public static final int ID_SURVEY_LIST = 55 ;
	public static final int ID_ASSGIN_SURVEY = 56 ;
	public static final int ID_START_INTAKE = 57 ;
	public static final int ID_SURVEYS_QUESTION = 58 ;
	public static final int ID_SELECT_QUESTION =  59 ;
	public static final int ID_SAVE_ANSWER =  60 ;
	public static final int ID_VIEW_PROCESS =  61 ;
	public static final int ID_REMINDER_PATIENT = 62;
	public static final int ID_PATIENT_SURVEY = 63;
	public static final int ID_MAKE_PRIMARY_ADDRESS = 64;
	public static final int ID_EDIT_ADDRESS = 65;
	public static final int ID_EXERCISE_CATEGORY = 66;
	public static final int ID_EXERCISE_SUBCATEGORY = 67;
	public static final int ID_EXERCISE_SEARCH = 68;
	public static final int ID_ADD_EXERCISE = 69;
	public static final int ID_GET_EXERCISE = 70;
	public static final int ID_MORE_EXERCISE = 71;
	public static final int ID_FAVORITE_EXERCISE = 72;
	public static final int ID_ADD_FAVORITE_EXERCISE = 73;
	public static final int ID_ADD_TOSEND_EXERCISE = 74;
	public static final int ID_EXERCISE_PROGRAME = 75;
	public static final int ID_SEND_EXERCISE = 76;
	public static final int ID_EXERCISE_BUILDER = 77;
	public static final int ID_DELETE_EXERCISE = 78;
	public static final int ID_FAVORITES_SET = 79;
	public static final int ID_UPDATE_CALL_FIRST = 80;
	/**
	 * 79 is also ID_FAVORITES_SET. In this block 80, 81 and 83 are likewise held by more than one
	 * name: ID_UPDATE_CALL_FIRST and ID_PROGRAM_SET share 80, ID_SAVE_CALL_TIME and
	 * ID_ADD_REMOVE_FAVORITES_SET share 81, and three names share 83. Any single switch over these
	 * ids can therefore use only one name per value.
	 */
	public static final int ID_GET_CALL_DURATION = 79;
	public static final int ID_SAVE_CALL_TIME = 81;
	public static final int ID_ADD_REMOVE_FAVORITES_SET = 81;
	public static final int ID_DELETE_FAVORITES_EXERCISE = 82;
	public static final int ID_PATIENT_CANCEL_BOOKING = 83;
	public static final int ID_COPY_RENAME_SET = 83 ;
	public static final int ID_NOTICE_BOARD = 83 ;
	public static final int ID_PROGRAM_SET = 80;
	public static final int ID_SAVE_NOTICE_BOARD = 84 ;
	public static final int ID_PROVIDER_VIEW_PROFILE = 85;
	public static final int ID_PROVIDER_UPDATE_PROFILE = 86;
	public static final int ID_EDUCATION_SPECIALISATION = 87;
	public static final int ID_STATE_LIST = 88;
	public static final int ID_DOCUMENT_DELETE = 89;
	public static final int ID_ADD_REFERAL = 90;
	public static final int ID_REFERAL_LIST = 91;
	public static final int ID_UPDATE_REFERAL_STATUS = 92;
	public static final int ID_SEND_REMINDER_REFERAL = 93;
	public static final int ID_SUGGESTED_REFERAL_LIST = 94;
	public static final int ID_SUB_SEQUENT_PATIENT_LIST = 95 ;
	public static final int ID_ADD_SUBSEQUENT = 96 ;
	/**
	 * ID_PUBLISH_TO_NOTICE is declared before 97 and 98 but holds 99, so numbering in this stretch
	 * does not follow line order.
	 */
	public static final int ID_PUBLISH_TO_NOTICE = 99;
	public static final int ID_SUBSEQUENT_UPDATE_STATUS = 97 ;
	public static final int ID_SUBSEQUENT_LIST = 98 ;
	public static final int ID_UPDATE_REFERAL_LINKED_STATUS = 100 ;
	/**
	 * Every number from 100 to 123 is held by exactly two names in this block; for example, 100 is
	 * both ID_UPDATE_REFERAL_LINKED_STATUS and ID_LIBRARY_LIST, and 123 is both
	 * ID_EXERCISE_EXECUTION and ID_DAILY_ACTVITY_LIST. Code reading one of these ints has to know
	 * from context which of the pair it stands for.
	 */
	public static final int ID_REVIEW = 101 ;
	public static final int ID_LIBRARY_LIST = 100;
	public static final int ID_LIBRARY_DETAILS = 101;
	public static final int ID_LIBRARY_CATEGORY = 102;
	public static final int ID_GIVE_REVIEW = 102;
	public static final int ID_REVIEW_LIST = 103 ;
	public static final int ID_LIBRARY_SUCATEGORY = 103 ;
	public static final int ID_LIBRARY_SEARCH = 104 ;
	public static final int ID_REVIEW_DETAILS = 104 ;
	public static final int ID_LIBRARY_GET = 105 ;
	public static final int ID_CURRENT_EPISODE = 105 ;
	public static final int ID_CHANGE_PASSOWRD = 106 ;
	public static final int ID_LIBRARY_PATIENT_EPISODE = 106 ;
	public static final int ID_FORGET_PASSWORD = 107 ;
	public static final int ID_LIBRARY_PATIENT_VISIT = 107 ;
	public static final int ID_MY_PROFILE = 108 ;
	public static final int ID_LIBRARY_SEND = 108 ;
	public static final int ID_MY_PROFILE_UPDATE = 109 ;
	public static final int ID_MATERIAL_LIST = 110 ;
	public static final int ID_NOTIFICTION_LIST = 109 ;
	public static final int ID_REMINDER_DETAILS = 111 ;
	public static final int ID_MATERIAL_DETAILS = 111 ;
	public static final int ID_UNREAD_NOTIFICTION_COUNT = 110 ;
	public static final int ID_REMINDER_EDIT = 112 ;
	public static final int ID_UPCOMING_APPOINTMENT = 112 ;
	public static final int ID_REMINDER_DELETE = 114 ;
	public static final int ID_REMINDER_ADD = 113 ;
	public static final int ID_UPLOAD_DOCUMENT = 114 ;
	public static final int ID_EPISODE_DOCUMENT = 113;
	public static final int ID_PROVIDER_REFERAL_CASHMANAGER = 115 ;
	public static final int ID_REPORT_CATEGORY = 116 ;
	public static final int ID_PAST_EPISODE_LIST = 115 ;
	public static final int ID_PROVIDER_CASH_MANAGER = 118 ;
	public static final int ID_REPORT_SUBMIT = 117 ;
	public static final int ID_PATIENT_CURRENT_VIDEO = 116 ;
	public static final int ID_PATIENT_VIDEO_UPDATE_STATUS = 117 ;
	public static final int ID_MY_PAST_EPISODE_LIST = 118 ;
	public static final int ID_EXERCISE_LIST = 119 ;
	public static final int ID_HOSPITAL_LIST = 120 ;
	public static final int ID_EXERCISE_EXECUTION_SAVE = 120 ;
	public static final int ID_TIMEZONE_LIST = 121 ;
	public static final int ID_PATIENT_CASHMANGER_LIST = 119 ;
	public static final int ID_EXERCISE_QUESTION_SAVE = 121 ;
	public static final int ID_MEDICAL_CODE_DETAILS = 122 ;
	public static final int ID_EXERCISE_EXECUTION = 123 ;
	public static final int ID_EXERCISE_SET = 122 ;
	public static final int ID_DAILY_ACTVITY_LIST = 123 ;
	public static final int ID_DAILY_ACTVITY_CHARGES_LIST = 125 ;
	public static final int ID_PROGRESS_DATA = 126 ;
	public static final int ID_DAILY_ACTVITY_FORM = 126;
	/**
	 * 126 is held by four names: ID_PROGRESS_DATA, ID_DAILY_ACTVITY_FORM, ID_HOME_SLIDER and
	 * ID_DAILY_ACTVITY_SAVE_FORM. By contrast, 124 and 125 each belong to one name only.
	 */
	public static final int ID_HOME_SLIDER = 126 ;
	public static final int ID_CREATES_DAILY_NOTES = 124;
	public static final int ID_DAILY_ACTVITY_SAVE_FORM = 126;
	public static final int ID_VIDEO_CALLING = 127;
	public static final int ID_JRS_CHECK_LIGHT_BOOKING = 130;
	public static final int ID_PATIENT_INTAKE = 128;
	public static final int ID_PATIENT_INTAKE_CHECK_STATUS = 129;
	/**
	 * 128 is held by three names (ID_PATIENT_INTAKE, ID_JRS_LIGHT_CREATE_BOOKING and
	 * ID_BOOKING_TRACKING_ALL), 129 by three and 130 by two. ID_VIDEO_CALLING alone holds 127.
	 */
	public static final int ID_JRS_LIGHT_CREATE_BOOKING = 128;
	public static final int ID_BOOKING_TRACKING_ALL = 128 ;
	public static final int ID_GOOGLE_DISTANCES = 129;
	public static final int ID_JRS_OBJECTIVE_DATA = 129;
	public static final int ID_PROVIDER_INTAKE_CHECK_STATUS = 130;
	/**
	 * From 131 on, each value has a single name. ID_CREATE_LITE_BOOKING takes 138 while
	 * ID_VIEW_CHARGE_SHEET, declared after it, takes 137, so the highest id in use is 138.
	 */
	public static final int ID_OBJECTIVE_QUESTION = 131;
	public static final int ID_OBJECTIVE_CHILD_DATA = 132;
	public static final int ID_OBJECTIVE_ANSWER_SUBMIT = 133;
	public static final int ID_OBJECTIVE_SELECT_ANSWER = 134;
	public static final int ID_CHARE_SHEET = 135;
	public static final int ID_GET_CHARGE_CODE = 136;
	public static final int ID_CREATE_LITE_BOOKING = 138;
	public static final int ID_VIEW_CHARGE_SHEET = 137;

	/**
	 * Equal to ID_PATIENT_LIST (both 2), so an int holding 2 matches either constant when
	 * compared.
	 */
	public static final int REQUEST_RESULT = 2;
	public static final String DEVICE_TYPE = "A";
	/**
	 * BASE_URL ends in a slash, so every path appended to it, here and below, starts without one;
	 * a leading slash would put a double slash into the request path. Because each concatenation
	 * is a constant expression, the compiler folds every URL into one string literal.
	 */
	public static final String BASE_URL = "https://www.clinic-portal.example/";
	/**
	 * Uses the api-assistant path for update-sugary-date, while URL_UPDATE_SUGARY_DATE further
	 * down targets api-liaison. The two are separate endpoints even though the names look alike.
	 */
	public static final String URL_PTA_UPDATE_SURGERY_DATE = BASE_URL+"api-assistant/update-sugary-date";
	/**
	 * Same address as URL_LIST_PROVIDER. The two are separate constants, so changing one leaves
	 * the other untouched.
	 */
	public static final String URL_PATIENT_LIST_MESSAGE = BASE_URL+"api-home/list-provider";
	public static final String URL_PATIENT_PROFILE  = BASE_URL+"api-liaison/view-profile";
	public static final String URL_ADD_PATIENT      = BASE_URL+"api-liaison/add-patient";
	public static final String URL_ADD_PHYSICIAN    = BASE_URL+"api-liaison/signup-physician";
	public static final String URL_PATIENT_LIST     = BASE_URL+"api-liaison/patient-data";
	public static final String URL_GET_PROVIDER_DATA= BASE_URL+"api-provider/provider-data";
	public static final String URL_LIST_PROVIDER     = BASE_URL+"api-home/list-provider";
	public static final String URL_CHARGE_SHEET     = BASE_URL+"api-surveys/charge-sheet";
	public static final String URL_NOTIFICTION_LIST     = BASE_URL+"api-patient/notification-list";
	public static final String URL_NOTIFICTION_LIST_PROVIDER     = BASE_URL+"api-assistant/notification-list";
    /**
     * Targets api-home, whereas URL_JRS_LIGHT_CREATE_BOOKING points at
     * api-assistant/create-lite-booking, so the two are different endpoints.
     */
    public static final String URL_CREATE_LITE_BOOKING     = BASE_URL+"api-home/create-lite-booking";
	public static final String URL_PROVIDER_CASH_MANAGER     = BASE_URL+"api-home/provder-physician-list-data";
	public static final String URL_PROVIDER_PATIENT_LIST     = BASE_URL+"api-physician/my-patient";
	public static final String URL_PROVIDER_REFERAL_CASHMANAGER     = BASE_URL+"api-home/provder-physician";
	public static final String URL_EPISODE_CATEGORY = BASE_URL+"api-liaison/episodecategory";
	public static final String URL_PROGESS_DATA = BASE_URL+"api-home/progress-data";
	public static final String URL_PROVIDER_INTAKE_CHECK_STATUS = BASE_URL+"api-home/provider-intake-status";
	/**
	 * Template for String.format: the single %s is replaced by the caller's argument. For example,
	 * String.format(URL_PROVIDER_INTAKE_PDF, "42") yields BASE_URL followed by
	 * provider-intake-pdf/42. Used unformatted, the characters %s stay in the address.
	 */
	public static final String URL_PROVIDER_INTAKE_PDF = BASE_URL+"provider-intake-pdf/%s";
	public static final String URL_EPISODE_SUBCATEGORY = BASE_URL+"api-liaison/episodesubcategory";
	public static final String URL_EPISODE_DETAILS = BASE_URL+"api-liaison/episode-detail";
	public static final String URL_VISIT_LIST     = BASE_URL+"api-liaison/episode-visits";
	public static final String URL_UPDATE_SUGARY_DATE = BASE_URL+"api-liaison/update-sugary-date";
	public static final String URL_CHANGE_PHASE = BASE_URL+"api-liaison/change-phase";
	public static final String URL_PATIENT_INTAKE_CHECK_STATUS = BASE_URL+"api-home/check-intake-status";
	public static final String URL_GET_DOCUMENT_LIST = BASE_URL+"api-liaison/episode-documents";
    public static final String URL_BOOKING_TRACKING_ALL = BASE_URL+"api-assistant/get-booking-track";
	public static final String URL_UPLOAD_DOCUMENT_LIST = BASE_URL+"api-liaison/upload-documents";
	public static final String URL_MESSAGE_RECENT_CHAT = BASE_URL+"api-message/message-list";
	public static final String URL_MESSAGE_SEND = BASE_URL+"api-message/sent-message";
	public static final String URL_MESSAGE_HISTORY = BASE_URL+"api-message/message-detail";
	public static final String URL_DELETE_GROUP = BASE_URL+"api-message/delete-group";
	public static final String URL_GROUP_CREATE = BASE_URL+"api-message/create-group";
	public static final String URL_GROUP_DETAILS = BASE_URL+"api-message/group-member";
	public static final String URL_REMOVE_MEMBER = BASE_URL+"api-message/remove-member";
	public static final String URL_UPDATE_GROUPS = BASE_URL+"api-message/update-group";
	public static final String URL_LOAD_UNREAD_MSG = BASE_URL + "api-message/lode-un-read-msg";
	public static final String URL_MUTE_NOTIFICTION = BASE_URL + "api-message/mute-notification";
	public static final String URL_LEAVE_GROUP = BASE_URL + "api-message/leave-group";
	public static final String URL_CHANGE_MSG_DAYS = BASE_URL + "api-message/change-history-days";
	public static final String URL_GET_SETTING_MESSAGE = BASE_URL + "api-message/get-message-setting";
	public static final String URL_CHANGE_PHASE_CLOSE_HOLD = BASE_URL + "api-home/episode-status";
	public static final String URL_PTA_MY_PATIENT_EPISODE = BASE_URL + "api-assistant/my-patient-episode";
	public static final String URL_PTA_PATIENT_DETAILS = BASE_URL + "api-assistant/my-patient-details";
	public static final String URL_PTA_PATIENT_UPDATE = BASE_URL + "api-assistant/my-patient-update";
	public static final String URL_PTA_BOOKING = BASE_URL + "api-assistant/booking";
	public static final String URL_PTA_BOOKING_ACCEPT_REJECT = BASE_URL + "api-assistant/new-booking-status";
	public static final String URL_PTA_REVIEW_BOOKING = BASE_URL + "api-assistant/review-booking";
	public static final String URL_PTA_REVIEW_FOLLOWUP = BASE_URL + "api-assistant/review-followup";
	public static final String URL_PTA_REVIEW_PENDING_FOLLOWUP = BASE_URL + "api-assistant/pending-booking";
	public static final String URL_PTA_CONFIRM_BOOKING = BASE_URL + "api-assistant/confirm-booking";
	public static final String URL_PTA_BOOKING_CHECK = BASE_URL + "api-assistant/booking-check";
	public static final String URL_PTA_BOOKING_TRACK = BASE_URL + "api-assistant/booking-track";
	public static final String URL_PTA_ADD_MISS_REASON = BASE_URL + "api-assistant/add-missed-reason";
	public static final String URL_PTA_BOOKING_DRIVE = BASE_URL + "api-assistant/booking-drive";
	public static final String URL_PTA_CHANGE_PHASE = BASE_URL + "api-assistant/change-phase";
	public static final String URL_PTA_EPISODE_UPLOAD_DOCUMENT = BASE_URL + "api-assistant/upload-documents";
	public static final String URL_PTA_MY_PATIENT_PAST_EPISODE = BASE_URL + "api-assistant/past-episode-list";
	public static final String URL_PTA_EPISODE_DOCUMENT = BASE_URL + "api-assistant/episode-documents";
	public static final String URL_PTA_UPCOMING_BOOKING = BASE_URL + "api-assistant/upcoming-booking";
	public static final String URL_PTA_PATIENT_LIST = BASE_URL + "api-assistant/my-patient";
	public static final String URL_PATIENT_NOTIFY_TRACKING = BASE_URL + "api-home/track-pta";
	public static final String URL_SURVEY_LIST = BASE_URL + "api-surveys/surveys-list";
	public static final String URL_ASSGIN_SURVEY = BASE_URL + "api-surveys/assign-survey";
	public static final String URL_START_INTAKE = BASE_URL + "api-surveys/start-intake";
	public static final String URL_SURVEYS_QUESTION = BASE_URL + "api-surveys/surveys-question";
	public static final String URL_REMINDER_PATIENT = BASE_URL + "api-surveys/remind-patient";
	public static final String URL_PATIENT_SURVEY = BASE_URL + "api-surveys/patient-surveys";
	public static final String URL_SELECT_QUESTION = BASE_URL + "api-surveys/select-question";
	public static final String URL_SAVE_ANSWER = BASE_URL + "api-surveys/save-answer";
	public static final String URL_VIEW_PROCESS = BASE_URL + "api-surveys/view-progress";
	public static final String URL_MAKE_PRIMARY_ADDRESS = BASE_URL +"api-home/make-primary-address";
	public static final String URL_EDIT_ADDRESS = BASE_URL +"api-home/add-edit-address";
	/**
	 * Identical address to URL_PTA_PATIENT_UPDATE: both point at api-assistant/my-patient-update,
	 * not at api-home or api-patient.
	 */
	public static final String URL_UPDATE_PROFILE = BASE_URL +"api-assistant/my-patient-update";
	/**
	 * Like the other %s templates, this needs String.format with one argument before it is loaded.
	 * The webview and pdf forms differ only by the -pdf path segment.
	 */
	public static final String URL_PATIENT_INTAKE_WEBVIEW = BASE_URL +"patient-intake/%s";
	public static final String URL_PATIENT_INTAKE_PDF = BASE_URL +"patient-intake-pdf/%s";
	public static final String URL_PROVIDER_INTAKE_WEBVIEW = BASE_URL +"provider-intake/%s";
	/**
	 * The API_-prefixed names below are full URLs too, built from BASE_URL exactly like the URL_
	 * ones, so the prefix does not mark a relative path. The exceptions are API_ASSISTANT and
	 * API_LIAISON further down, which hold bare segments.
	 */
	public static final String API_PROVIDER_EX_CATEGORY = BASE_URL + "api-assistant/exercise-category" ;
	public static final String API_PROVIDER_EX_SUB_CATEGORY = BASE_URL + "api-assistant/exercise-subcategory" ;
	public static final String API_PROVIDER_EX_SEARCH = BASE_URL + "api-assistant/search-exercise" ;
	public static final String API_PROVIDER_ADD_EXERCISE = BASE_URL + "api-assistant/add-exercise" ;
	public static final String API_PROVIDER_GET_EXERCISE = BASE_URL + "api-assistant/get-exercise" ;
	public static final String API_PROVIDER_MORE_EXERCISE = BASE_URL + "api-assistant/more-exercise" ;
	public static final String API_PROVIDER_FAV_EXERCISE = BASE_URL + "api-assistant/favorite-exercise" ;
	public static final String API_PROVIDER_ADD_FAVIORITE_EXERCISE = BASE_URL + "api-assistant/add-favorite-exercise" ;
	public static final String API_PROVIDER_ADD_TO_SEND_EXERCISE = BASE_URL + "api-assistant/add-to-send" ;
	public static final String API_PROVIDER_EXERCISE_PROGRAME = BASE_URL + "api-assistant/exercise-programe" ;
	public static final String API_PROVIDER_SEND_EXERCISE = BASE_URL + "api-assistant/send-exercise" ;
	public static final String API_PROVIDER_EXERCISE_BUILDER = BASE_URL +  "api-assistant/exercise-builder";
	public static final String API_PROVIDER_DELETE_EXERCISE = BASE_URL +  "api-assistant/delete-exercise";
	public static final String API_UPDATE_CALL_FIRST = BASE_URL +  "api-patient/update-call-first";
	public static final String API_GET_CALL_DURATION = BASE_URL +  "api-patient/get-call-duration";
	public static final String API_SAVE_CALL_TIME = BASE_URL +  "api-patient/save-call-time";
	public static final String API_COPY_RENAME_SET = BASE_URL +  "api-assistant/copy-rename-set";
	public static final String API_ADD_REMOVE_FAVORITES_SET = BASE_URL +  "api-assistant/add-remove-favorite";
	public static final String API_FAVORITES_SET = BASE_URL +  "api-assistant/favorite-sets";
	/**
	 * Same address as API_PROVIDER_DELETE_EXERCISE, so which of the two constants a caller uses
	 * makes no difference to the request sent.
	 */
	public static final String API_DELETE_FAVORITES_EXERCISE = BASE_URL +  "api-assistant/delete-exercise";
	public static final String API_SAVE_NOTICE_BOARD = BASE_URL +  "api-home/save-notice";
	public static final String API_NOTICE_BOARD = BASE_URL +  "api-home/notice-board";
	public static final String API_PATIENT_CANCEL_BOOKING = BASE_URL +  "api-patient/cancel";
	public static final String API_PROVIDER_VIEW_PROFILE = BASE_URL +  "api-home/view-profile";
	public static final String API_PROVIDER_UPDATE_PROFILE = BASE_URL +  "api-home/edit-profile";
	public static final String API_STATE_LIST = BASE_URL +  "api-home/state-list";
	/**
	 * The %s is the first path segment, not an id: String.format(API_DOCUMENT_DELETE,
	 * "api-patient") gives BASE_URL followed by api-patient/delete-document. The argument must not
	 * start with a slash, because BASE_URL already ends in one.
	 */
	public static final String API_DOCUMENT_DELETE = BASE_URL +  "%s/delete-document";
	public static final String API_ADD_REFERAL = BASE_URL +  "api-home/add-referral";
	public static final String API_REFERAL_LIST = BASE_URL +  "api-home/referral-list";
	public static final String API_UPDATE_REFERAL_STATUS = BASE_URL +  "api-home/update-referral-status";
	public static final String API_SEND_REMINDER_REFERAL = BASE_URL +  "api-home/send-referral-reminder";
	public static final String API_SUGGESTED_REFERAL_LIST = BASE_URL +  "api-home/suggested-referral-list";
	public static final String API_SUB_SEQUENT_PATIENT_LIST = BASE_URL +  "api-home/sub-sequent-patient-list";
	public static final String API_ADD_SUBSEQUENT = BASE_URL +  "api-home/add-sub-sequent-patient";
	public static final String API_SUBSEQUENT_UPDATE_STATUS = BASE_URL +  "api-home/sub-sequent-patient-status";
	public static final String API_SUBSEQUENT_LIST = BASE_URL +  "api-home/sub-sequent-patient-data";
	public static final String API_PUBLISH_TO_NOTICE = BASE_URL +  "api-home/publish-to-notice-board";
	/**
	 * Ends in a slash so that names appended to it form valid paths; URL_LOGIN and
	 * API_EDUCATION_SPECIALISATION are built from it this way.
	 */
	public static final String URL_API_COMMON = BASE_URL + "api-home/"	;
	public static final String URL_REVIEW = BASE_URL +"api-patient/rating-page";
	/**
	 * Same address as URL_MATERIAL_LIST, and URL_LIBRARY_DETAILS likewise matches
	 * URL_MATERIAL_DETAILS. Each pair are distinct constants with equal values.
	 */
	public static final String URL_LIBRARY_LIST = BASE_URL +"api-patient/material-list";
	public static final String URL_LIBRARY_DETAILS = BASE_URL +"api-patient/material-detail";
	public static final String URL_REVIEW_LIST = BASE_URL +"api-patient/review-episode-list";
	public static final String URL_LIBRARY_SUCATEGORY = BASE_URL +"api-assistant/library-subcategory";
	public static final String URL_LIBRARY_SEARCH = BASE_URL +"api-assistant/search-library";
	public static final String URL_LIBRARY_CATEGORY = BASE_URL +"api-assistant/library-category";
	public static final String URL_REVIEW_DETAILS = BASE_URL +"api-patient/episode-visit-reviews";
	public static final String URL_LIBRARY_GET = BASE_URL +"api-assistant/get-library";
	public static final String URL_CURRENT_EPISODE = BASE_URL +"api-patient/episode";
	public static final String URL_PATIENT_CURRENT_VIDEO = BASE_URL +"api-home/patient-current-video";
	public static final String URL_CHANGE_PASSWORD = BASE_URL +"api-home/change-password";
	public static final String URL_LIBRARY_PATIENT_EPISODE = BASE_URL +"api-assistant/patient-episode";
	public static final String URL_FORGET_PASSWORD = BASE_URL +"api-home/forgot-password";
	public static final String URL_LIBRARY_PATIENT_VISIT = BASE_URL +"api-assistant/patient-episode-visit";
	public static final String URL_MY_PROFILE = BASE_URL +"api-patient/view-profile";
	public static final String URL_LIBRARY_SEND = BASE_URL +"api-assistant/send-library";
	public static final String URL_MY_PROFILE_UPDATE = BASE_URL +"api-patient/edit-profile";
	public static final String URL_MATERIAL_LIST = BASE_URL +"api-patient/material-list";
	public static final String URL_MATERIAL_DETAILS = BASE_URL +"api-patient/material-detail";
	public static final String URL_REMINDER_DETAILS = BASE_URL +"api-patient/reminder-edit-detail";
	public static final String URL_UNREAD_NOTIFICTION_COUNT = BASE_URL +"api-patient/unread-notifications";
	public static final String URL_REMINDER_EDIT = BASE_URL +"api-patient/reminder-edit-save";
	public static final String URL_MY_UPCOMING_APPOINTMENT = BASE_URL +"api-patient/up-coming-appointment";
	public static final String URL_REMINDER_ADD = BASE_URL +"api-patient/add-reminder";
	public static final String URL_REPORT_CATEGORY = BASE_URL +"api-patient/report-problem-category";
	public static final String URL_REMINDER_DELETE = BASE_URL +"api-patient/reminder-delete";
	/**
	 * Patient-side counterpart of URL_VISIT_LIST: the same episode-visits path, but under
	 * api-patient instead of api-liaison.
	 */
	public static final String URL_VISIT_LIST_PATIENT     = BASE_URL+"api-patient/episode-visits";
	public static final String URL_REPORT_SUBMIT = BASE_URL +"api-patient/report-problem";
	public static final String URL_PATIENT_VIDEO_UPDATE_STATUS = BASE_URL +"api-home/update-video-seen-status";
	public static final String URL_MY_PAST_EPISODE_LIST = BASE_URL +"api-patient/past-episode-list";
	public static final String URL_MY_UPLOAD_DOCUMENT = BASE_URL +"api-patient/upload-documents";
	public static final String URL_HOME_SLIDER = BASE_URL +"api-patient/dashboard-slider";
	public static final String URL_HOSPITAL_LIST = BASE_URL +"api-liaison/hospital-list";
	public static final String URL_EXERCISE_LIST = BASE_URL +"api-patient/patient-exercise-list";
	public static final String URL_EXERCISE_QUESTION_SAVE = BASE_URL +"api-patient/exercise-question";
	public static final String URL_TIMEZONE_LIST = BASE_URL +"api-liaison/time-zone-list";
	public static final String URL_PATIENT_CASHMANGER_LIST = BASE_URL +"api-liaison/physician-patient-data";
	public static final String URL_EXERCISE_EXECUTION = BASE_URL +"api-patient/exercise-execution";
	/**
	 * Not based on BASE_URL. The one %s fills the s query parameter, and the rest of the query
	 * asks for short descriptions as JSON. String.format inserts its argument verbatim, so text
	 * with spaces or reserved characters needs URL encoding before formatting.
	 */
	public static final String URL_MEDICAL_CODE_DETAILS = "http://icd10api.com/?s=%s&desc=short&r=json";
	public static final String URL_DAILY_ACTVITY_LIST = BASE_URL +"api-home/daily-activity";
	public static final String URL_DAILY_ACTVITY_CHARGES_LIST = BASE_URL +"api-home/daily-note-charge";
	public static final String URL_JRS_CHECK_LIGHT_BOOKING     = BASE_URL+"api-assistant/check-lite-booking";
	public static final String URL_JRS_LIGHT_CREATE_BOOKING     = BASE_URL+"api-assistant/create-lite-booking";
	public static final String URL_GET_EXERCISE_SET = BASE_URL +"api-patient/patient-exercise-set";
	public static final String URL_GET_EXERCISE_EXECUTION = BASE_URL +"api-patient/get-exercise-execution";
	public static final String URL_DAILY_ACTVITY_FORM = BASE_URL +"api-home/daily-note-form";
	public static final String URL_CREATES_DAILY_NOTES = BASE_URL +"api-home/create-daily-note";
	public static final String URL_DAILY_ACTVITY_SAVE_FORM = BASE_URL +"api-home/save-note-form";
	public static final String URL_MY_EPISODE_DOCUMENT = BASE_URL +"api-patient/episode-documents";
	public static final String URL_DAY_WISE = BASE_URL +"api-home/day-count-provider";
	public static final String URL_SLOT = BASE_URL +"api-home/combind-slot-provider";
	public static final String URL_CREATE_BOOKING = BASE_URL +"api-liaison/create-visit";
	public static final String URL_PTA_ADD_MORE_PROVIDER = BASE_URL + "api-assistant/add-more-provider";
	public static final String URL_GIVE_REVIEW = BASE_URL + "api-patient/visit-give-reviews";
	public static final String URL_VIDEO_CALLING = BASE_URL + "api-home/call-to-patient";
	public static final String URL_OBJECTIVE_DATA_QUESTION = BASE_URL + "api-surveys/object-data-question";
	public static final String URL_OBJECTIVE_CHILD_DATA = BASE_URL + "api-surveys/object-data-child-question";
	public static final String URL_OBJECTIVE_ANSWER_SUBMIT = BASE_URL + "api-surveys/save-object-answer";
	public static final String URL_JRS_OBJECTIVE_DATA = BASE_URL + "api-surveys/object-data-list";
	public static final String URL_OBJECTIVE_SELECT_ANSWER = BASE_URL + "api-surveys/object-select-question";
	public static final String URL_GET_CHARGE_CODE = BASE_URL + "api-surveys/charge-code";
	public static final String URL_VIEW_CHARGE_SHEET = BASE_URL + "api-surveys/view-charge-sheet";

	public static final String URL_WEB_CONTACT_US = BASE_URL +"pages/contact";

	/**
	 * API_ASSISTANT and API_LIAISON are bare path segments with a trailing slash and no host. They
	 * must be prefixed with BASE_URL before being requested, as API_PROGRAM_SET and
	 * URL_API_LIAISON do.
	 */
	public static final String API_ASSISTANT = "api-assistant/"			;
	public static final String API_EDUCATION_SPECIALISATION = URL_API_COMMON + "education-specialisation";
	public static final String API_LIAISON = "api-liaison/"				;
	/**
	 * Expands to BASE_URL followed by api-assistant/program-sets, the same form as the literal
	 * paths above.
	 */
	public static final String API_PROGRAM_SET=BASE_URL+API_ASSISTANT+"program-sets";

	/**
	 * Java forbids an initializer from naming a field declared later by its simple name. Constants
	 * built from API_LIAISON or URL_API_LIAISON must therefore stay below those declarations, and
	 * moving them up stops compilation.
	 */
	public static final String URL_API_LIAISON = BASE_URL + API_LIAISON;
	/**
	 * Expands to BASE_URL followed by api-home/login.
	 */
	public static final String URL_LOGIN= URL_API_COMMON + "login";
	public static final String URL_API_EVENT_LIST= URL_API_LIAISON + "list-event-data";
	public static final String URL_API_EVENT_ADD= URL_API_LIAISON + "add-event";
	public static final String URL_API_EVENT_DELETE= URL_API_LIAISON + "delete-event";
	public static final String URL_API_PAST_EPISOCDE= URL_API_LIAISON + "past-episode-list";
	/**
	 * Uses api-liaison, unlike API_STATE_LIST, which uses api-home, so the two state lists are
	 * separate endpoints.
	 */
	public static final String URL_STATE_LIST = URL_API_LIAISON + "state-list";
	/**
	 * Ends with a question mark so callers can append query parameters directly as key=value pairs
	 * joined by &. It is the public Google Maps distance matrix endpoint and does not use
	 * BASE_URL.
	 */
	public static final String URL_DISTANCES_API = "https://maps.googleapis.com/maps/api/distancematrix/json?";
	/**************
	 * Booking and call types
	 */
	public final static String BOOKING_TYPE_CONVETIONAL	= "CONVENTIONAL";
	/**
	 * These values differ in case: CONVENTIONAL is all capitals, while the others are capitalised
	 * words. A case-sensitive check such as String.equals therefore matches only the exact
	 * spelling given here.
	 */
	public final static String BOOKING_TYPE_ONLINE	= "Online";
	public final static String BOOKING_TYPE_HYBRID	= "Hybrid";

	public final static String CALL_TYPE_VIDEOCALL	= "VideoCall";
	public final static String CALL_TYPE_SESSION	= "Session";

	/**
	 * The follow-up value is lower case and hyphenated, while Evaluation is capitalised, so each
	 * must be matched exactly as written.
	 */
	public static final String VISIT_TYPE_FOLLOW_UP = "follow-up";
	public final static String VISIT_TYPE_EVALUATION = "Evaluation";


	/**
	 * Though written without final, interface fields are implicitly final, so these cannot be
	 * reassigned. The ids 1 and 2 are strings, not ints.
	 */
	public static String VISIT_ID_EVALUATION = "1";
	public static String VISIT_ID_FOLLOW_UP = "2";

	/**
	 * User types are numeric strings, so compare them with equals, since values parsed from a
	 * response are different objects from these literals. Ordering is textual: "10" sorts before
	 * "2".
	 */
	public static final String USER_TYPE_LIAISON = "1";
	public static final String USER_TYPE_PT = "2";
	public static final String USER_TYPE_PTA = "3";
	public static final String USER_TYPE_PROVIDER = "4";
	public static final String USER_TYPE_NURSE = "5";
	public static final String USER_TYPE_CASH_MANAGER = "6";
	public static final String USER_TYPE_OT = "7";
	public static final String USER_TYPE_OTA = "8";
	public static final String USER_TYPE_ST = "9";
	public static final String USER_TYPE_STA = "10";
	public static final String USER_TYPE_PATIENT = "";
	public static final String BOOKIGN_DATA = "bookingdata";



	/**
	 * Same address as URL_PTA_ADD_MORE_PROVIDER; both resolve to api-assistant/add-more-provider.
	 */
	public static final String URL_ADD_NEW_PROVIDER_IN_ESPISODE = BASE_URL +  "api-assistant/add-more-provider";
	public static final String URL_WEB_BLOG = BASE_URL +  "blog";
	/**
	 * Built on URL_WEB_BLOG, which has no trailing slash, hence the leading slash here. The result
	 * is BASE_URL followed by blog/fourm.
	 */
	public static final String URL_WEB_BLOG_FOURM = URL_WEB_BLOG +  "/fourm";

	/**
	 * Each phase label is paired with its id string on the next line, giving ids 1, 2 and 3 in the
	 * order listed. Code mapping labels to ids should use these pairs together.
	 */
	public static final String PRE_REHUB_PAHAE = "Pre-op Rehab";
	public static final String PRE_REHUB_PAHAE_ID = "1";
	public static final String POST_OP_REHUB_PAHAE = "Post-Op Rehab";
	public static final String POST_OP_REHUB_PAHAE_ID = "2";
	public static final String PAN_REHUB_PAHAE = "Functional Rehab";
	public static final String PAN_REHUB_PAHAE_ID = "3";

	/**
	 * 0 and 4 lie outside the phase ids 1 to 3 above, so a single value compared against all five
	 * strings matches at most one of them.
	 */
	public static final String PAHAE_COMPLETED = "0";
	public static final String PAHAE_HOLD = "4";

	/**
	 * Text counterparts of the two codes above. Their case differs (lower-case completed against
	 * capitalised Hold), which matters for exact comparison.
	 */
	public static final String PAN_REHUB_PAHAE_COMPLETED = "completed";
	public static final String PAN_REHUB_PAHAE_HOLD = "Hold";


}
