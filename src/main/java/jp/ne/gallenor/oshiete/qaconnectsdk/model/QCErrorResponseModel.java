/*
 * Carries an error response's numeric code, message and list of user-facing messages. The
 * exception is transient, so neither Gson nor Java serialization keeps it, and it is only set in
 * memory.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * エラーレスポンス
 */
public class QCErrorResponseModel implements Serializable {
    //エラーコード
    public int code;
    //エラーメッセージ
    public String message;
    //ユーザー向けのメッセージ
    public List<String> user_messages;
    //発生した例外（Gsonの対象外）
    public transient Exception exception;

    public QCErrorResponseModel() {
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
