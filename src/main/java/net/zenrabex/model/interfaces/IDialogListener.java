/*
 * Callbacks for additions or thanks on an answer, by ID, and for question actions.
 */
package net.zenrabex.model.interfaces;

public interface IDialogListener {

	void onClickAdditionAnswer(String answerID);
	
	void onClickThankAnswer(String answerID);
	
	void onClickDeleteQuestion();

	void onClickAdditionQuestion();
	
}
