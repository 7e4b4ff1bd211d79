package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCStampModel;

/**
 * Registering the Callback
 *
 */
public interface QCStampListAction {

    /**
     * Failure response case
     *
     * @param errorResponse  Response model
     */
    public void failure(QCErrorResponseModel errorResponse);

    /**
     * Success response case
     *
     * @param stampList  list of stamp models
     */
    public void success(ArrayList<QCStampModel> stampList);
}
