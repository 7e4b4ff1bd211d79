/*
 * Search status filter: all (-1), accepting (1) or ended (2).
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.constant;

@SuppressWarnings("unused")
public enum QCSearchStatus {

    All(-1),
    Accepting(1),
    End(2);


    QCSearchStatus(int value) {
    }

}
