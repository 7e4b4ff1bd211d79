/*
 * Maps the response body onto a QCNotificationModel with Gson and passes it to success. A Gson
 * error is wrapped by QCNetworkConnector.errorCommon with QCConst.EXCEPTION_CODE and sent to
 * failure. The class is concrete, and its default success does nothing.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCNotificationModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

/**
 * Registering the Callback
 */
public class QCUpdateNotificationAction extends QCBaseAction {

    @Override
    public void successBase(String data) {
        Gson gson = new Gson();
        QCNotificationModel updateNotification = new QCNotificationModel();
        try {
            // If data is null, Gson returns null and success receives null.
            updateNotification = gson.fromJson(data, QCNotificationModel.class);
        } catch (Exception e) {
            QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
            failure(errorResponse);
            return;
        }
        success(updateNotification);
    }

    /**
     * Create the listening event
     *
     * @param notification_int  Response model
     */
    public void success(QCNotificationModel notification_int) {

    }
}
