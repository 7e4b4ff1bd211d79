/*
 * Callback for the signed-in user's question list. successBase turns the body into a JSON object,
 * reads its "items" array, and converts each element with Gson into a QCQuestionModel in array
 * order. The list goes to success, which subclasses override. An exception at the top level or for
 * any one element reports an EXCEPTION_CODE error through failure and returns, so callers never
 * see a partial list.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCQuestionModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meの質問一覧のコールバック
 */

public abstract class QCMeQuestionListAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {
        ArrayList<QCQuestionModel> response = new ArrayList<>();
        Gson gson = new Gson();
        JSONArray itemsArray;

        try {
            JSONObject jsonResult = new JSONObject(result);
            // Throws JSONException when "items" is missing or not an array. The outer catch
            // handles that.
            itemsArray = jsonResult.getJSONArray("items");

            for (int i = 0; i < itemsArray.length(); i++) {
                Object object = itemsArray.get(i);
                String jsonItem = object.toString();
                QCQuestionModel question;
                try {
                    question = gson.fromJson(jsonItem, QCQuestionModel.class);
                } catch (Exception e) {
                    // Questions converted before this element are discarded with it.
                    failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }
                response.add(question);
            }

        } catch (JSONException e) {
            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }

        // An empty "items" array arrives here as an empty list, not as a failure.
        success(response);
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(ArrayList<QCQuestionModel> response) {
    }
}
