/*
 * Pairs a uuid string with an access token object; both are public and are held exactly as given.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

public class QCRegisteredUserModel implements Serializable {

    public String uuid;
    public QCAccessTokenModel access_token;

    public QCRegisteredUserModel() {
    }

    public QCRegisteredUserModel(String uuid, QCAccessTokenModel access_token) {
        this.uuid = uuid;
        this.access_token = access_token;
    }
}
