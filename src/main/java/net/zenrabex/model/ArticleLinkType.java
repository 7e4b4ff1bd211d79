package net.zenrabex.model;

public enum ArticleLinkType {
	
	PLAYER("P"),
	HEADLINE("H"),
	IMAGE("I"),
	OTHER("O");
	
	private String code;
	
	private ArticleLinkType(String code) {
		this.code = code;
	}
	
	/**
	 * Matching uses String.equals, so it is case-sensitive. A null or unmatched code such as "p"
	 * throws IllegalArgumentException instead of returning null.
	 */
	public static ArticleLinkType getArticleLinkType(String linkCode) {
		
		for (ArticleLinkType articleLinkType : values()) {
			if (articleLinkType.getCode().equals(linkCode)) {
				return articleLinkType;
			}
		}
		throw new IllegalArgumentException();
	}

	public String getCode() {
		return code;
	}
}
