/*
 * Callback for the signed-in user's answer list. successBase opens the response object, reads its
 * "items" array, and converts each element with Gson into a QCAnswerModel, keeping array order.
 * The completed list goes to success, which subclasses override. An error in the outer JSON or in
 * any single element sends an EXCEPTION_CODE error to failure, and nothing partial is delivered.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCAnswerModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meの回答一覧のコールバック
 */

public abstract class QCMeAnswerListAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {
        ArrayList<QCAnswerModel> response = new ArrayList<>();
        Gson gson = new Gson();
        JSONArray itemsArray;

        try {
            JSONObject jsonResult = new JSONObject(result);
            // A missing or non-array "items" throws JSONException, which is caught at the end.
            itemsArray = jsonResult.getJSONArray("items");

            for (int i = 0; i < itemsArray.length(); i++) {
                Object object = itemsArray.get(i);
                String jsonItem = object.toString();
                QCAnswerModel answer;
                try {
                    answer = gson.fromJson(jsonItem, QCAnswerModel.class);
                } catch (Exception e) {
                    // Answers already converted are dropped together with the failing one.
                    failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }
                response.add(answer);
            }

        } catch (JSONException e) {
            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }

        // An empty "items" array yields an empty list rather than a failure.
        success(response);
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(ArrayList<QCAnswerModel> response) {
    }
}
