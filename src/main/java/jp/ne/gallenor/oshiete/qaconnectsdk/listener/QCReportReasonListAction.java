package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCReportReasonModel;

/**
 * Registering the Callback
 *
 */
public interface QCReportReasonListAction {

    /**
     * Failure response case
     *
     * @param errorResponse  Response model
     */
    public void failure(QCErrorResponseModel errorResponse);

    /**
     * Success response case
     *
     * @param reasonList  list of report reason models
     */
    public void success(ArrayList<QCReportReasonModel> reasonList);
}
