/*
 * Mutable holder that pairs one answer model from the Q&A SDK with the list of additions attached
 * to it; both fields stay null until their setters are called.
 */
package net.zenrabex.model;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAdditionsModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;

public class QCAdditionAnswer {

    private QCAnswerModel answer;
    private ArrayList<QCAdditionsModel> addition;

    public QCAnswerModel getAnswer() {
        return answer;
    }

    public void setAnswer(QCAnswerModel answer) {
        this.answer = answer;
    }

    public ArrayList<QCAdditionsModel> getAddition() {
        return addition;
    }

    public void setAddition(ArrayList<QCAdditionsModel> addition) {
        this.addition = addition;
    }
}
