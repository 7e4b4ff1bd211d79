/*
 * Callback for fetching or refreshing an access token. successBase receives the raw response body,
 * parses it with Gson into a QCAccessTokenModel, and hands it to success, which callers override.
 * A parse exception is turned into an EXCEPTION_CODE error model and sent to failure instead. For
 * a given response, success and failure do not both run.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

/**
 * アクセストークン取得/更新のコールバック
 */

public class QCAccessTokenAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {
        // A null return means failure has already been called, or Gson produced no object.
        QCAccessTokenModel response = parseAccessToken(result);
        // A body that does not parse has gone to failure() already.
        if (response != null) {
            success(response);
        }
    }



    //==============================================================================================
    // Data Parsing
    //==============================================================================================
    private QCAccessTokenModel parseAccessToken(String result) {
        // JSON文字列からオブジェクトへの変換
        Gson gson = new Gson();
        QCAccessTokenModel response = new QCAccessTokenModel();

        try {
            // Throws on malformed JSON or a type mismatch. Fields absent from the body keep their
            // default values.
            response = gson.fromJson(result, QCAccessTokenModel.class);
        } catch (Exception e) {
            // The exception's message is passed through, even when it is null, together with the
            // exception itself.
            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return null;
        }
        return response;
    }

    //==============================================================================================
    // Events
    //==============================================================================================
    public void success(QCAccessTokenModel response) {
    }

}
