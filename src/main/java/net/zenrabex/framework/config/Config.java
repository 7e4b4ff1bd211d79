/*
 * Holds build-wide settings: a production flag, a category key and three client credential
 * strings.
 */
package net.zenrabex.framework.config;

/**
 * 設定値を格納したクラス
 * 
 */
public class Config {

	public static final boolean isProduct = true; //本番用
	
	public static int CATEGORY_ID_KEY = 2252;
	
	static {
		// This block runs once when the class loads, and isProduct is a compile-time true, so the
		// three final credential fields are always assigned here.
		if (isProduct) {
			QA_CLIENT_ID = "YOUR_QA_CLIENT_ID";
			QA_CLIENT_NAME = "YOUR_QA_CLIENT_NAME";
			QA_CLIENT_SECRET = "YOUR_QA_CLIENT_SECRET";
		}
		
	}

	
	/* QA_CLIENT_ID */
	public static final String QA_CLIENT_ID;

	/* QA_CLIENT_NAME */
	public static final String QA_CLIENT_NAME;
	
	/* QA_CLIENT_SECRET */
	public static final String QA_CLIENT_SECRET;
}
