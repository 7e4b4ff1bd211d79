/*
 * Kinds of headline record: top, image, text, image ad and ad.
 */
package net.zenrabex.model;

public enum HeadlineRecordType {
	HEADLINE_TOP,
	HEADLINE_IMAGE,
	HEADLINE_TEXT,
	HEADLINE_IMAGE_ADS,
	HEADLINE_ADS;
}
