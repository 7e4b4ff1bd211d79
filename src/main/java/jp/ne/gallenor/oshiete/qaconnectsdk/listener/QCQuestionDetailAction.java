/*
 * Maps the whole response body onto a QCQuestionDetailModel with Gson and passes it to success.
 * Any exception from Gson is turned into a QCErrorResponseModel through
 * QCNetworkConnector.errorCommon with QCConst.EXCEPTION_CODE and reported through failure, and the
 * method returns before success.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionDetailModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

/**
 * Create the listening event
 */
public abstract class QCQuestionDetailAction extends QCBaseAction {
    @Override
    public void successBase(String data) {
        Gson gson = new Gson();
        QCQuestionDetailModel QCQuestionDetailModel = new QCQuestionDetailModel();
        try {
            // Nested content is mapped by Gson according to the model's own fields; no org.json
            // step is involved.
            QCQuestionDetailModel = gson.fromJson(data, QCQuestionDetailModel.class);
        } catch (Exception e) {
            QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
            failure(errorResponse);
            return;
        }
        success(QCQuestionDetailModel);
    }

    /**
     * Create the listening event
     *
     * @param questionDetailModel  Response model
     */
    public void success(QCQuestionDetailModel questionDetailModel) {

    }
}
