/*
 * Parses a response body that is a single user object into a QCUserModel and passes it to success.
 * Plain fields are read with org.json opt getters, profile_image, user_stats and each user_labels
 * element are mapped with Gson, and the settings key/value list is folded into a
 * QCUserSettingModel. profile_image, user_stats, settings and user_labels are required and throw
 * JSONException when absent. That error, or any Gson error, is wrapped by
 * QCNetworkConnector.errorCommon with QCConst.EXCEPTION_CODE and passed to failure, after which
 * the method returns without calling success.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import com.google.gson.Gson;

import java.util.ArrayList;

import jp.ne.gallenor.oshiete.qaconnectsdk.QCConst;
import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;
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
 * Create the listening event
 */
public class QCWithDrawUserAction extends QCBaseAction {

    @Override
    public void successBase(String data) {

        QCUserModel userModel = new QCUserModel();
        QCUserSettingModel QCUserSettingModel = new QCUserSettingModel();
        ArrayList<QCUserLabelModel> QCUserLabelModels = new ArrayList<QCUserLabelModel>();
        String profileImageJson;
        String labelJson;

        // One Gson instance serves all the nested mappings below.
        Gson gson = new Gson();

        try {
            // Throws JSONException if data is not a JSON object, and the outer catch reports it.
            JSONObject jsonObject = new JSONObject(data);
            // opt getters never throw: missing numbers read as 0 and missing strings as empty.
            userModel.setUser_id(jsonObject.optInt("user_id"));
            userModel.setNickname(jsonObject.optString("nickname"));
            userModel.setStatus(jsonObject.optInt("status"));
            userModel.setProfile_text(jsonObject.optString("profile_text"));
            // profile_image must be present and be an object; otherwise the whole parse fails
            // before any Gson work.
            JSONObject profileImageObject = jsonObject.getJSONObject("profile_image");

            try {
                profileImageJson = profileImageObject.toString();
                QCProfileImageModel imageModel = gson.fromJson(profileImageJson, QCProfileImageModel.class);
                userModel.setProfile_image(imageModel);
            } catch (Exception e) {
                // Gson's errors are unchecked, so this separate catch is what reports them through
                // failure.
                QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
                failure(errorResponse);
                return;
            }
            // user_stats is required in the same way as profile_image.
            JSONObject userStatsObject = jsonObject.getJSONObject("user_stats");
            try {
                String userStatsJson = userStatsObject.toString();
                QCUserStatsModel QCUserStatsModel = gson.fromJson(userStatsJson, QCUserStatsModel.class);
                userModel.setUser_stats(QCUserStatsModel);
            } catch (Exception e) {
                QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
                failure(errorResponse);
                return;
            }

            JSONArray settingsArray = jsonObject.getJSONArray("settings");
            // Keys are compared ignoring case, other keys are skipped, and a repeated key keeps
            // the later value; for example, entries with value 1 and then 0 for
            // is_question_history_public leave 0.
            for (int s = 0 ; s < settingsArray.length(); s++) {

                JSONObject settingObject = settingsArray.getJSONObject(s);
                if (settingObject.optString("key").equalsIgnoreCase("is_question_history_public")) {

                    // A missing or non-numeric value reads as 0 through optInt.
                    QCUserSettingModel.setIs_question_history_public(settingObject.optInt("value"));

                } else if (settingObject.optString("key").equalsIgnoreCase("is_answer_history_public")) {

                    QCUserSettingModel.setIs_answer_history_public(settingObject.optInt("value"));
                }

            }
            userModel.setSettings(QCUserSettingModel);
            // user_labels is required; an empty array leaves the user with an empty label list.
            JSONArray userLabelArray = jsonObject.getJSONArray("user_labels");
            for (int u = 0 ; u < userLabelArray.length() ; u++) {
                // Each label element is turned back into text so Gson maps it on its own, and one
                // bad label fails the whole response.
                labelJson = userLabelArray.get(u).toString();
                try {
                    QCUserLabelModel userLabelModel = gson.fromJson(labelJson, QCUserLabelModel.class);
                    QCUserLabelModels.add(userLabelModel);
                } catch (Exception e) {
                    QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
                    failure(errorResponse);
                    return;
                }
            }

            userModel.setUser_labels(QCUserLabelModels);

        } catch (JSONException e) {
            QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
            failure(errorResponse);
            return;
        }

        // Reached only when every part parsed, so success and failure are never both called.
        success(userModel);
    }

    /**
     * Create the listening event
     *
     * @param userModel  Response model
     */
    public void success(QCUserModel userModel) {

    }
}
