/*
 * Turns a response body whose "items" array holds user objects into a list of QCUserModel and
 * hands that list to success. successBase parses the outer object with org.json and walks the
 * items one at a time. For each item it copies the plain fields with opt getters, maps
 * profile_image, user_stats and each user_labels entry through Gson, and folds the settings
 * key/value pairs into a QCUserSettingModel. Any parse error at any level is wrapped by
 * QCNetworkConnector.errorCommon with QCConst.EXCEPTION_CODE, passed to failure once, and the
 * method returns, so success never receives a partial list.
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
public abstract class QCMeUserListAction extends QCBaseAction {
    @Override
    public void successBase(String data) {

        // One Gson instance is reused for every nested object of every item.
        Gson gson = new Gson();

        // Users are collected in the order of the items array, and the list is delivered only if
        // every item parses.
        ArrayList<QCUserModel> questionModels = new ArrayList<QCUserModel>();

        try {
            // Throws JSONException when data is not a JSON object or has no "items" array, and the
            // outer catch turns that into a failure; an empty array gives success an empty list.
            JSONArray jsonArray = new JSONObject(data).getJSONArray("items");

            for (int i = 0 ; i < jsonArray.length() ; i++) {
                // Each element is turned back into text and parsed again, so the per-item try
                // below handles errors for this user alone; an element that is not an object fails
                // there.
                String userJson = jsonArray.get(i).toString();
                // These models are created fresh for each item, so settings and labels from one
                // user never carry over to the next.
                QCUserModel userModel = new QCUserModel();
                QCUserSettingModel QCUserSettingModel = new QCUserSettingModel();
                ArrayList<QCUserLabelModel> QCUserLabelModels = new ArrayList<QCUserLabelModel>();
                String profileImageJson;
                String labelJson;
                try {
                    JSONObject jsonObject = new JSONObject(userJson);

                    // optInt and optString never throw: a missing user_id or status reads as 0,
                    // and a missing nickname or profile_text reads as an empty string.
                    userModel.setUser_id(jsonObject.optInt("user_id"));
                    userModel.setNickname(jsonObject.optString("nickname"));
                    userModel.setStatus(jsonObject.optInt("status"));
                    userModel.setProfile_text(jsonObject.optString("profile_text"));
                    // Unlike the fields above, profile_image is required: a missing or non-object
                    // value throws JSONException and fails the whole list.
                    JSONObject profileImageObject = jsonObject.getJSONObject("profile_image");
                    try {
                        profileImageJson = profileImageObject.toString();
                        QCProfileImageModel imageModel = gson.fromJson(profileImageJson, QCProfileImageModel.class);
                        userModel.setProfile_image(imageModel);
                    } catch (Exception e) {
                        // Gson's parse errors are unchecked rather than JSONException, so this
                        // catch is what reports them through failure instead of letting them
                        // escape successBase.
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
                    // Settings arrive as a list of key/value objects, and keys are matched
                    // ignoring case; unknown keys are skipped and a repeated key keeps its last
                    // value. For example, [{"key":"Is_Answer_History_Public","value":1}] sets
                    // is_answer_history_public to 1 and leaves the question flag at the model's
                    // default; a missing value reads as 0.
                    for (int s = 0; s < settingsArray.length(); s++) {
                        // getJSONObject throws if an entry is not an object, which fails the whole
                        // response.
                        JSONObject settingObject = settingsArray.getJSONObject(s);
                        if (settingObject.optString("key").equalsIgnoreCase("is_question_history_public")) {
                            QCUserSettingModel.setIs_question_history_public(settingObject.optInt("value"));
                        } else if (settingObject.optString("key").equalsIgnoreCase("is_answer_history_public")) {
                            QCUserSettingModel.setIs_answer_history_public(settingObject.optInt("value"));
                        }
                    }
                    userModel.setSettings(QCUserSettingModel);
                    // user_labels is required; an empty array gives the user an empty label list.
                    JSONArray userLabelArray = jsonObject.getJSONArray("user_labels");
                    for (int u = 0; u < userLabelArray.length(); u++) {
                        labelJson = userLabelArray.get(u).toString();
                        try {
                            // Each label maps straight onto QCUserLabelModel, and one label that
                            // cannot be mapped aborts the whole response.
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
                // Reached only when every step for this user succeeded.
                questionModels.add(userModel);
            }
        } catch (JSONException e) {
            QCErrorResponseModel errorResponse = QCNetworkConnector.errorCommon(QCConst.EXCEPTION_CODE, e.getMessage(), e);
            failure(errorResponse);
            return;
        }

        // Runs only after every item parsed, so success and failure are never both called for one
        // response.
        success(questionModels);
    }

    /**
     * Create the listening event
     *
     * @param question_list  Response model
     */
    public void success(ArrayList<QCUserModel> question_list) {

    }

}
