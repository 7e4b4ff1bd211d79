/*
 * Callback for the favorite-question list. successBase reads the response as a JSON object, takes
 * its "items" array, and converts each element to a QCQuestionModel with Gson, keeping server
 * order. The finished list goes to success, which subclasses override. A failure in the outer JSON
 * or in any single item stops the whole parse and reports an EXCEPTION_CODE error through failure,
 * so no partial list is ever delivered.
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
 * お気に入り質問一覧のコールバック
 */

public abstract class QCFavoriteQuestionListAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {
        ArrayList<QCQuestionModel> response = new ArrayList<>();
        Gson gson = new Gson();
        JSONArray questionArray;

        try {
            JSONObject jsonResult = new JSONObject(result);
            // getJSONArray throws JSONException if "items" is missing or not an array. The outer
            // catch below handles that.
            questionArray = jsonResult.getJSONArray("items");

            for (int i = 0; i < questionArray.length(); i++) {
                Object object = questionArray.get(i);
                String jsonItem = object.toString();
                QCQuestionModel question;
                try {
                    question = gson.fromJson(jsonItem, QCQuestionModel.class);
                    response.add(question);
                } catch (Exception e) {
                    // One bad item discards every item already parsed.
                    failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }

            }
        } catch (JSONException e) {
            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }

        // An empty "items" array yields an empty list, not a failure.
        success(response);
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(ArrayList<QCQuestionModel> response) {
    }
}
