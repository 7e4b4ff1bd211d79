/*
 * Maps the codes M and F to genders, each with a Japanese display label.
 */
package net.zenrabex.model;

public enum Gender {
	MASCULINE("M","男性"), FEMININE("F","女性");
	
	private String code;
	private String value;
	
	private Gender(String code,String value) {
		this.code = code;
		this.value = value;
	}
	
	/**
	 * Any unmatched code, including null or "m", falls back to FEMININE instead of failing.
	 */
	public static Gender getGender(String genderCode) {
		
		for (Gender gender : values()) {
			if (gender.getCode().equals(genderCode)) {
				return gender;
			}
		}
		return FEMININE;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getValue() {
		return value;
	}
}
