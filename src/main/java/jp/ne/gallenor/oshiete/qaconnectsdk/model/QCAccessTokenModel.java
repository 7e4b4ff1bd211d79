/*
 * Holds one access token string as a Serializable bean, settable through the public field or the
 * setter.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

/**
 * アクセストークン
 */
public class QCAccessTokenModel implements Serializable {
    //アクセストークン
    public String access_token;

    public QCAccessTokenModel() {
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
