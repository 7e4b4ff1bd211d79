/*
 * Callback for the signed-in user's notification list. successBase parses the body as a JSON
 * object, takes its "items" array, and turns each entry into a QCNotificationModel with Gson,
 * preserving array order. The list is delivered to success, which subclasses override. An error at
 * the top level or in any one entry goes to failure as an EXCEPTION_CODE error, and success is
 * skipped, so no partial list is ever delivered.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCNotificationModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meの通知一覧のコールバック
 */

public abstract class QCMeNotificationListAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */
    @Override
    public void successBase(String result) {
        ArrayList<QCNotificationModel> response = new ArrayList<>();
        Gson gson = new Gson();
        JSONArray itemsArray;

        try {
            JSONObject jsonResult = new JSONObject(result);
            // getJSONArray throws JSONException if "items" is absent or not an array. The outer
            // catch reports that.
            itemsArray = jsonResult.getJSONArray("items");

            for (int i = 0; i < itemsArray.length(); i++) {
                Object object = itemsArray.get(i);
                String jsonItem = object.toString();
                QCNotificationModel notification;
                try {
                    notification = gson.fromJson(jsonItem, QCNotificationModel.class);
                } catch (Exception e) {
                    // Notifications parsed before the bad entry are dropped along with the rest.
                    failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }
                response.add(notification);
            }

        } catch (JSONException e) {
            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }

        // An empty "items" array produces an empty list, not a failure.
        success(response);
    }

    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(ArrayList<QCNotificationModel> response) {
    }
}
