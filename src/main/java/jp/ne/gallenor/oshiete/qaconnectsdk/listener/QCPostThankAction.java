/*
 * Maps the response body onto a QCThanksModel with Gson and delivers it to success. If mapping
 * throws, failure receives the error built by QCNetworkConnector.errorCommon with
 * QCConst.EXCEPTION_CODE, and success is not called.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCThanksModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

/**
 * Create the listening event
 */
public abstract class QCPostThankAction extends QCBaseAction {
    @Override
    public void successBase(String data) {
        Gson gson = new Gson();
        QCThanksModel thanksModel = new QCThanksModel();
        try {
            // If data is null, Gson yields null rather than an exception, and that null reaches
            // success.
            thanksModel = gson.fromJson(data, QCThanksModel.class);
        } catch (Exception e) {
            QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
            failure(errorResponse);
            return;
        }
        success(thanksModel);
    }

    /**
     * Create the listening event
     *
     * @param statModel  Response model
     */
    public void success(QCThanksModel statModel) {

    }
}
