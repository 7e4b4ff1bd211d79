/*
 * Holds two int settings for whether a user's question history and answer history are public, with
 * plain getter and setter pairs.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

public class QCUserSettingModel implements Serializable {
    /**
     * These are ints, not booleans, and nothing here limits them to a set of values; the no-arg
     * constructor leaves both at 0.
     */
    public int is_question_history_public;
    public int is_answer_history_public;

    public QCUserSettingModel() {
    }

    public QCUserSettingModel(int is_question_history_public, int is_answer_history_public) {
        this.is_question_history_public = is_question_history_public;
        this.is_answer_history_public = is_answer_history_public;
    }

    /**
     * Returns the stored int as it is, with no conversion to a boolean.
     */
    public int getIs_question_history_public() {
        return is_question_history_public;
    }

    public void setIs_question_history_public(int is_question_history_public) {
        this.is_question_history_public = is_question_history_public;
    }

    public int getIs_answer_history_public() {
        return is_answer_history_public;
    }

    public void setIs_answer_history_public(int is_answer_history_public) {
        this.is_answer_history_public = is_answer_history_public;
    }
}
