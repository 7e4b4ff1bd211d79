package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAccessTokenModel;

/**
 * アクセストークン取得/更新のコールバック
 */

public class QCAccessTokenAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {
        success(parseAccessToken(result));
    }



    //==============================================================================================
    // Data Parsing
    //==============================================================================================
    private QCAccessTokenModel parseAccessToken(String result) {
        // JSON文字列からオブジェクトへの変換
        Gson gson = new Gson();
        // Kept as the fallback so that a parse exception still yields a model instead of nothing.
        QCAccessTokenModel response = new QCAccessTokenModel();

        try {
            response = gson.fromJson(result, QCAccessTokenModel.class);
        } catch (Exception e) {
            response.setAccess_token("");
        }
        return response;
    }

    //==============================================================================================
    // Events
    //==============================================================================================
    public void success(QCAccessTokenModel response) {
    }

}
