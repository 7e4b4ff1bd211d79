/*
 * Holds a category name with its list of subcategories, and each subcategory carries a name and a
 * list of keys. Both classes keep the list references they are given, so later changes to those
 * lists show through the getters.
 */
package net.zenrabex.model;

import java.util.ArrayList;
import java.util.List;

public class Category {
	private String category;
	private List<SubCategory> subs;

	public Category(String category, List<SubCategory> subs) {
		this.category = category;
		this.subs = subs;
	}

	public String getCategory() {
		return category;
	}

	public List<SubCategory> getSubs() {
		return subs;
	}

	public static class SubCategory {
		private String sub;
		private ArrayList<String> keys;

		public SubCategory(String sub, ArrayList<String> keys) {
			this.sub = sub;
			this.keys = keys;
		}

		public String getSub() {
			return sub;
		}

		public List<String> getKeys() {
			return keys;
		}
	}
}
