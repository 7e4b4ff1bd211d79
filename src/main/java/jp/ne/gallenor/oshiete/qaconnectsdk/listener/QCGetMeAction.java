/*
 * Callback for the signed-in user's own profile. successBase builds a QCUserModel by hand from the
 * response object. Scalar fields are read directly, profile_image and user_stats are each
 * converted with Gson, the settings array of key/value pairs is folded into one
 * QCUserSettingModel, and user_labels is converted item by item into a list. The model goes to
 * success, which callers override. Any parse error sends an EXCEPTION_CODE error to failure and
 * returns before success.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCProfileImageModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserLabelModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserSettingModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCUserStatsModel;
import jp.ne.gallenor.oshiete.qaconnectsdk.util.QCNetworkConnector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Me取得のコールバック
 */
public class QCGetMeAction extends QCBaseAction {


    /**
     * 成功して戻ってきた結果をセットする
     */

    @Override
    public void successBase(String result) {
        QCUserModel response = new QCUserModel();
        QCUserSettingModel settingModel = new QCUserSettingModel();
        ArrayList<QCUserLabelModel> labelModels = new ArrayList<>();
        QCUserLabelModel labelModel;
        Gson gson = new Gson();
        JSONArray settingArray;
        JSONArray labelArray;
        try {
            JSONObject jsonResult = new JSONObject(result);
            // optInt and optString do not throw. A missing user_id or status becomes 0, and a
            // missing nickname or profile_text becomes an empty string.
            response.setUser_id(jsonResult.optInt("user_id"));
            response.setNickname(jsonResult.optString("nickname"));
            response.setStatus(jsonResult.optInt("status"));
            response.setProfile_text(jsonResult.optString("profile_text"));

            // Unlike the scalar fields, profile_image, user_stats, settings and user_labels are
            // required. getJSONObject and getJSONArray throw JSONException if any of them is
            // missing or has the wrong type, and that ends the whole parse.
            JSONObject profileImageObj = jsonResult.getJSONObject("profile_image");
            try {
                response.setProfile_image(gson.fromJson(profileImageObj.toString(), QCProfileImageModel.class));
            } catch (Exception e) {
                failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                return;
            }

            JSONObject userStatsObj = jsonResult.getJSONObject("user_stats");
            try {
                response.setUser_stats(gson.fromJson(userStatsObj.toString(), QCUserStatsModel.class));
            } catch (Exception e) {
                failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                return;
            }

            settingArray = jsonResult.getJSONArray("settings");
            for (int i = 0; i < settingArray.length(); i++) {
                JSONObject jsonObject = settingArray.getJSONObject(i);

                // Keys match case-insensitively, and entries with any other key are ignored. If a
                // key repeats, the later value wins. A missing or non-numeric value becomes 0, and
                // an element that is not an object throws.
                if (jsonObject.optString("key").equalsIgnoreCase(QCConst.QUESTION_HISTORY_KEY)) {
                    settingModel.setIs_question_history_public(jsonObject.optInt("value"));
                } else if (jsonObject.optString("key").equalsIgnoreCase(QCConst.ANSWER_HISTOTY_KEY)) {
                    settingModel.setIs_answer_history_public(jsonObject.optInt("value"));
                }

            }
            // Set even when no entry matched, so settings is non-null in any model that reaches
            // success.
            response.setSettings(settingModel);

            labelArray = jsonResult.getJSONArray("user_labels");
            for (int j = 0; j < labelArray.length(); j++) {
                Object object = labelArray.get(j);
                String jsonItem = object.toString();
                labelModel = new QCUserLabelModel();
                try {
                    // A label that fails to convert aborts the whole response, not just that
                    // label.
                    labelModel = gson.fromJson(jsonItem, QCUserLabelModel.class);
                } catch (Exception e) {

                    failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }
                labelModels.add(labelModel);
            }
            response.setUser_labels(labelModels);

        } catch (JSONException e) {

            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }

        // Runs only after every section has parsed.
        success(response);
    }
    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(QCUserModel response) {
    }
}
