/*
 * String keys and fixed values shared across the app: storage and lookup key names, a cache token
 * name, a link, the guideline prompt text, a block-user key and a page size.
 */
package net.zenrabex.framework.config;

/**
 * 定数を格納したクラス
 */
public class Constant {
	
	

	public static final String USER_ID = "user_id";
	
	public static final String KEY_USER_UUID = "UUID";
	
	//HTTP接続の接頭辞
	public static final String HTTP = "http:";
	
	/**
	 * Fields without final, like this one, can be reassigned at runtime, and the change is seen by
	 * every later reader; the final ones are compile-time constants inlined into callers.
	 */
	public static String TAB_SETTINGS = "tab_settings";
	
	public static String FONT_SIZE_SETTINGS = "font_size_settings";
	
	public static String FONT_BG_SETTINGS = "font_bg_settings";
	
	public static String TOGGLE_SETTINGS = "toggle_settings";
	
	public static String STAMP_ID = "stamp_id";
	public static String THANK_ID = "thank_id";
	/**
	 * THANK_OBJ, ANSWER_OBJ and ADDITIONS_OBJ all hold the same string "answer_obj", so any of
	 * them reads or writes the same entry in one store.
	 */
	public static String THANK_OBJ = "answer_obj";
	
	public static String TERMS_AGREE = "terms_agree";
	
	public static String QUESTION_ID = "question_id";
	public static String ANSWER_ID = "answer_id";
	
	public static String CACHE_TOKEN = "My_QC_Token";
	
	public static String PUBLIC_ANSWER_KEY = "savePublicAnswer";
	public static String PUBLIC_QUESTION_KEY = "savePublicQuestion";

	public static String STATUS = "status";
	public static String ANSWER_OBJ = "answer_obj";

	public static String LINK_BY = "https://oshiete.gallenor.ne.jp/qaconnect";

	public static String ADDITION_ID = "addition_id";
	public static String ADDITIONS_OBJ = "answer_obj";
	
	//投稿ガイドラインへ誘導する為の文言
	public static String GUIDE_POST_QUESTION = "投稿ガイドラインは こちら";
	
	//ブロックユーザ
	public static final String BLOCK_USER_ID = "block_user";
	
	public static String STAMP_URL = "stamp_url";
	
	/**
	 * A compile-time constant, so callers embed the value 10 directly.
	 */
	public static final int PAGE_SIZE = 10;

	

}
