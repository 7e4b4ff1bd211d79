/*
 * Callbacks for marking or reporting an answer by its string ID; three of them also take an int
 * index.
 */
package net.zenrabex.model.interfaces;

public interface IAnswerListener {

	void onClickBestAnswer(String answerId, int index);

	void onClickGoodAnswer(String answerId, int index);
 
	void onClickReportAnswer(String answerID, int index);

	void onClickReportAdditionAnswer(String answerID);

	void onClickReportThankAnswer(String answerID);

}
