/*
 * Parses a response whose "items" array holds answer objects into a list of QCAnswerModel, mapping
 * each element with Gson, and passes the list to success. A body that is not a JSON object, a
 * missing "items" array, or any element Gson cannot map ends in a single failure call and no
 * success, so callers never get a partial history.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create the listening event
 */
public abstract class QCOtherAnswerHistoryAction extends QCBaseAction {
    @Override
    public void successBase(String data) {
        ArrayList<QCAnswerModel> answerModels = new ArrayList<QCAnswerModel>();
        Gson gson = new Gson();

        try {
            // An empty items array gives success an empty list.
            JSONArray jsonArray = new JSONObject(data).getJSONArray("items");
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                // Turning each element back into text lets Gson map it on its own, so an error in
                // one element is caught by the inner handler.
                String json = jsonArray.get(i).toString();
                try {
                    QCAnswerModel answerModel = gson.fromJson(json, QCAnswerModel.class);
                    answerModels.add(answerModel);
                } catch (Exception e) {
                    // Gson throws unchecked exceptions, which the outer JSONException catch would
                    // not handle, hence the broad catch here.
                    QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
                    failure(errorResponse);
                    return;
                }
            }
        } catch (JSONException e) {
            QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
            failure(errorResponse);
            return;
        }

        success(answerModels);
    }

    /**
     * Create the listening event
     *
     * @param history_list  Response model
     */
    public void success(ArrayList<QCAnswerModel> history_list) {

    }
}
