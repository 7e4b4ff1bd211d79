/*
 * Stamp types Qjiro (1) and Ohira (2). getValue returns the code given at declaration.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.constant;

@SuppressWarnings("unused")
public enum QCStampType {

    Qjiro(1),
    Ohira(2);  //おひら


    private final int value;

    QCStampType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
