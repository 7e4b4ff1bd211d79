/*
 * Callback for another user's profile. successBase assembles a QCUserModel field by field: plain
 * values through opt getters, profile_image and user_stats through Gson, the settings key/value
 * array into a single QCUserSettingModel, and user_labels into a list of QCUserLabelModel. The
 * result is passed to the overridable success. The first parse error of any kind is reported as an
 * EXCEPTION_CODE error to failure, and the method returns before success.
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
 * ユーザー取得(他ユーザー)のコールバック
 */
public class QCGetOtherUserAction extends QCBaseAction {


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
            // These opt getters fall back instead of throwing: 0 for a missing user_id or status,
            // and an empty string for a missing nickname or profile_text.
            response.setUser_id(jsonResult.optInt("user_id"));
            response.setNickname(jsonResult.optString("nickname"));
            response.setStatus(jsonResult.optInt("status"));
            response.setProfile_text(jsonResult.optString("profile_text"));

            // This getter and the three below are required. A missing or mistyped profile_image,
            // user_stats, settings or user_labels throws JSONException and aborts the parse.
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

                // Comparison ignores case, and entries with other keys are skipped. A repeated key
                // is overwritten by the later entry. A missing or non-numeric value reads as 0,
                // while a non-object element throws.
                if (jsonObject.optString("key").equalsIgnoreCase(QCConst.QUESTION_HISTORY_KEY)) {
                    settingModel.setIs_question_history_public(jsonObject.optInt("value"));
                } else if (jsonObject.optString("key").equalsIgnoreCase(QCConst.ANSWER_HISTOTY_KEY)) {
                    settingModel.setIs_answer_history_public(jsonObject.optInt("value"));
                }

            }
            // Always set, even if no entry matched, so a delivered model has non-null settings.
            response.setSettings(settingModel);

            labelArray = jsonResult.getJSONArray("user_labels");
            for (int j = 0; j < labelArray.length(); j++) {
                Object object = labelArray.get(j);
                String jsonItem = object.toString();
                try {
                    labelModel = gson.fromJson(jsonItem, QCUserLabelModel.class);
                    labelModels.add(labelModel);
                } catch (Exception e) {

                    // One bad label fails the whole response, and the labels gathered so far are
                    // discarded.
                    failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
                    return;
                }

            }
            response.setUser_labels(labelModels);

        } catch (JSONException e) {

            failure(QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e));
            return;
        }
        // Reached only after every section has parsed.
        success(response);
    }
    //==============================================================================================
    // Events
    //==============================================================================================

    public void success(QCUserModel response) {
    }
}
