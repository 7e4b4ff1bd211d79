/*
 * Maps the response body onto a QCRegisteredUserModel with Gson, stores its uuid under the key
 * "UUID" through QCCommonManager.edit, commits, and then calls success. A Gson error goes to
 * failure instead, and in that case nothing is stored.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCCommonManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCRegisteredUserModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

/**
 * Registering the Callback
 */
public class QCRegistUserAction  extends QCBaseAction{

    @Override
    public void successBase(String data) {
        Gson gson = new Gson();
        QCRegisteredUserModel registeredUser = new QCRegisteredUserModel();
        try {
            // On a mapping error the early return below skips both the UUID write and success.
            registeredUser = gson.fromJson(data, QCRegisteredUserModel.class);
        } catch (Exception e) {
            QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
            failure(errorResponse);
            return;
        }

        // The commit runs before success, so the UUID is already written when the callback runs.
        QCCommonManager.edit.putString("UUID", registeredUser.uuid);
        QCCommonManager.edit.commit();

        success(registeredUser);
    }

    /**
     * Create the listening event
     *
     * @param registeredUser  Response model
     */
    public void success(QCRegisteredUserModel registeredUser) {

    }
}
