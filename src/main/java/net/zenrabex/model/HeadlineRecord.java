/*
 * Groups headlines for display: a record type plus separate lists of top, image and text
 * headlines. All are set through setters and stay null until set.
 * HeadlineRepository.getHeadlineRecords both returns these records and takes one as its argument.
 */
package net.zenrabex.model;

import java.util.List;

public class HeadlineRecord {

	/**
	 * The fields are package-private, so other classes in net.zenrabex.model can also reach them
	 * directly.
	 */
	HeadlineRecordType headlineRecordType;

	List<Headline> topHeadlines;

	List<Headline> imageHeadlines;

	List<Headline> textHeadlines;

	public void setHeadlineRecordType(HeadlineRecordType headlineRecordType){
		this.headlineRecordType = headlineRecordType;
	}

	public void setTopHeadlines(List<Headline> topHeadlines) {
		this.topHeadlines = topHeadlines;
	}

	public void setImageHeadlines(List<Headline> imageHeadlines) {
		this.imageHeadlines = imageHeadlines;
	}

	public void setTextHeadlines(List<Headline> textHeadlines) {
		this.textHeadlines = textHeadlines;
	}

	public HeadlineRecordType getHeadlineRecordType(){
		return headlineRecordType;
	}

	public List<Headline> getTopHeadlines() {
		return topHeadlines;
	}

	public List<Headline> getImageHeadlines() {
		return imageHeadlines;
	}

	public List<Headline> getTextHeadlines() {
		return textHeadlines;
	}
}
