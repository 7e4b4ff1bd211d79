/*
 * User account states: provisional registration, active, suspended, and withdrawn, coded 1 to 4.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.constant;

@SuppressWarnings("unused")
public enum QCUserStatus {
    InterimRegistration(1),  //仮登録
    Active(2),  //稼働中
    AccountStop(3),  //アカウント停止
    Withdrawal(4); //退会


    QCUserStatus(int value) {
    }

}
