/*
 * Shared constant values: keys for intents and preferences, activity request and result codes, ad
 * slot ids and keys, and display format patterns. It holds no logic, and its values only need to
 * match wherever the keys are written and read.
 */
package net.zenrabex.framework.utils;

public class AppConstant {
	public static final String PRIVACY_POCLICY_KEY = "privacy_policy";
	public static final String ACCEPT_ADS_TYPE = "ads_type";
	/**
	 * Request and result codes for the register screen. They must stay different from the RC_
	 * codes below so results can be told apart in onActivityResult.
	 */
	public static final int REQUEST_REGISTER = 100;
	public static final int RESULT_REGISTER = 101;
	public static final String KEY_HEADLINE = "headline";
	public static final String KEY_NEXT_HEADLINE = "next_headline";
	public static final String KEY_PREVIOUS_HEADLINE = "previous_headline";
	public static final String KEY_IS_SINGLE = "IsSingle";
	public static final String KEY_IS_MIXED = "ismixed";
	public static final String KEY_TITLE = "title";
	public static final String KEY_TM_ID = "tmid";
	public static final String KEY_EVENT_ID = "event_id";
	public static final String KEY_TM = "tm";
	public static final String KEY_SEASON = "season";
	/**
	 * Device hash strings in the same form that AdmobUtils passes to addTestDevice. The first is
	 * identical to one used there.
	 */
	public static final String TEST_DEVICE = "DC1F9AEE965CACB9150B27877B6DC777";
	public static final String TEST_DEVICE1 = "4959B93F2D1D4BF64A17729AEE547CB3";
	public static final String TEST_DEVICE2 = "C66C266F3605BA830CC4FB20335BA90A";
	/**
	 * Camera request select image
	 */
	public static final int RC_REQUEST_CAMERA = 1000;
	public static final int RC_SELECT_FILE = 1001;
	public static final int RC_SELECT_STAMP = 1002;
	public static final int RATING_SUM = 30;
	public static final String RATING_KEY = "Rating_Key";
	public static final int LOAD_NEND_AD_COUNT = 6;
	/**
	 * Numeric ad slot ids, each paired with the key constant on the line after it.
	 */
	public static final int AD_NEND_ATICLE_LIST_ID = 621940;
	public static final String AD_NEND_ATICLE_LIST_KEY = "YOUR_NEND_API_KEY";
	public static final int AD_NEND_QUESTION_LIST_ID = 713444;
	public static final String AD_NEND_QUESTION_LIST_KEY = "YOUR_NEND_API_KEY";
	public static final int AD_NEND_VIDEO_QUESTION_LIST_ID = 890959;
	public static final String AD_NEND_VIDEO_QUESTION_LIST_KEY = "YOUR_NEND_API_KEY";
	public static final int AD_NEND_VIDEO_HEADLINE_ID = 890958;
	public static final String AD_NEND_VIDEO_HEADLINE_KEY = "YOUR_NEND_API_KEY";
	public static final int AD_NEND_TOP_LARGE_ID = 621401;
	public static final String AD_NEND_TOP_LARGE_KEY = "YOUR_NEND_API_KEY";

	public static final String TAG_USER_ONESIGNAL = "user_flag";
	public static final String PUSH_NOTICE_ENABLE = "push_notice_enable";
	public static final String DRAW_SYSTEM_VERSION = "v1";
	public static final String APP_OS = "android";
	/**
	 * A SimpleDateFormat pattern with no year and a 24-hour clock, for example 7月5日 09:51.
	 */
	public static final String HEADLINE_DATE_FORMAT = "M月d日 HH:mm";


	/**
	 * Integer codes, separate from the AdmobUtils.ADS_TYPE enum. The values are 0 and 2, so code
	 * that compares stored ints must use these exact numbers.
	 */
	public static final class ADS_TYPE {
		public static final int RANDOM = 0;
		public static final int BENEFICIAL = 2;
	}
}
