/*
 * Callback for another user's question history. successBase parses the body as a JSON object,
 * pulls its "items" array, and converts each entry with Gson into a QCQuestionModel, appending
 * them in array order. The list is handed to success, which subclasses override. An error in the
 * outer object or in any one item reports an EXCEPTION_CODE error to failure and returns without
 * calling success.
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
 * 質問履歴(他ユーザー)取得のコールバック
 */

public abstract class QCGetOtherQuestionHistoryAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {
        ArrayList<QCQuestionModel> response = new ArrayList<>();
        JSONArray itemsArray;
        Gson gson = new Gson();

        try {
            JSONObject jsonResult = new JSONObject(result);
            // Throws JSONException when "items" is absent or not an array. The outer catch handles
            // that.
            itemsArray = jsonResult.getJSONArray("items");
            for (int i = 0; i < itemsArray.length(); i++) {
                Object object = itemsArray.get(i);
                String jsonItem = object.toString();
                QCQuestionModel item;
                try {
                    item = gson.fromJson(jsonItem, QCQuestionModel.class);
                    response.add(item);
                } catch (Exception e) {
                    // Items converted before the bad one are dropped along with the rest.
                    failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }
            }

        } catch (JSONException e) {
            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }
        // An empty "items" array gives an empty list here, not a failure.
        success(response);
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(ArrayList<QCQuestionModel> response) {
    }
}
