/*
 * Callback for choosing a best answer. The response body is parsed as one QCQuestionModel with
 * Gson and handed to the overridable success. Any exception during parsing is reported to failure
 * as an EXCEPTION_CODE error, and success does not run.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

/**
 * ベストアンサーのコールバック
 */

public abstract class QCBestAnswerAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {

        Gson gson = new Gson();
        QCQuestionModel response = new QCQuestionModel();

        try {
            response = gson.fromJson(result, QCQuestionModel.class);
        } catch (Exception e) {
            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }

        // Reached only when fromJson did not throw. A null model is passed on unchanged.
        success(response);
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(QCQuestionModel response) {
    }
}
