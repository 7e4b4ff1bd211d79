/*
 * Parses a response whose "items" array holds question objects into QCQuestionModel instances with
 * Gson. The finished list is passed through QCQuestionManager.removeHiddenQuestion, and only that
 * call's result reaches success. A body that is not a JSON object, a missing "items" array, or any
 * element Gson cannot map produces one failure call and no success.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.manager.QCQuestionManager;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create the listening event
 */
public abstract class QCQuestionListAction extends QCBaseAction {
    @Override
    public void successBase(String data) {
        ArrayList<QCQuestionModel> questionModels = new ArrayList<QCQuestionModel>();
        Gson gson = new Gson();

        try {
            // Throws JSONException when the body is not an object or lacks "items", which the
            // outer catch reports; an empty array still reaches success.
            JSONArray jsonArray = new JSONObject(data).getJSONArray("items");
            for (int i = 0 ; i < jsonArray.length() ; i++) {
                // Each element is converted back into text so Gson can map it alone, and one bad
                // element aborts the whole list.
                String json = jsonArray.get(i).toString();
                try {
                    QCQuestionModel questionModel = gson.fromJson(json, QCQuestionModel.class);
                    questionModels.add(questionModel);
                } catch (Exception e) {
                    // Gson's exceptions are unchecked, so this catch is needed for them to reach
                    // failure.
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

        // Filtering runs only after every item mapped successfully, and success gets the list that
        // removeHiddenQuestion returns.
        success(QCQuestionManager.removeHiddenQuestion(questionModels));
    }

    /**
     * Create the listening event
     *
     * @param question_list  Response model
     */
    public void success(ArrayList<QCQuestionModel> question_list) {

    }
}
