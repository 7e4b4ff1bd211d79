/*
 * Question status filter: all (-1), accepting answers, closing soon, and re-answering.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.constant;

@SuppressWarnings("unused")
public enum QCQuestionStatus {

    All(-1),  //全て
    Accepting(1),  //回答受付中
    DeadlineBeen(2),  //終了間近
    Revolution(3);  //再回答中


    QCQuestionStatus(int value) {
    }

}
