/*
 * Callback for adding a question to favorites. successBase parses the body as a single
 * QCQuestionModel with Gson and passes it to success, which subclasses override. A parse exception
 * is turned into an EXCEPTION_CODE error and sent to failure, and success is then skipped.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

/**
 * お気に入り登録のコールバック
 */

public abstract class QCAddFavoriteQuestionAction extends QCBaseAction {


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

        // Reached only after a parse that did not throw. A null result from Gson is passed on as
        // is.
        success(response);
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(QCQuestionModel response) {
    }
}
