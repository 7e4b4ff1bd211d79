/*
 * Stamp targets (question, answer, thanks, addition) with numeric codes 1 to 4, which getValue
 * returns.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.constant;

@SuppressWarnings("unused")
public enum QCStampStatus {

    Question(1),  //質問向け
    Answer(2),  //回答向け
    Thanks(3),  //お礼向け
    Addtion(4); //補足向け


    private final int value;

    QCStampStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
