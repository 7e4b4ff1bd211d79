/*
 * Holds a user profile: id, nickname, status, avatar, profile text, a settings object, a stats
 * object and a label list. Fields are public and also have getter and setter pairs. Both routes
 * read and write the same field, so direct assignment and setter calls can be mixed.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

public class QCUserModel implements Serializable {
    /**
     * ユーザId
     * ユーザー名
     * ユーザーの状態
     * ユーザーのイメージ
     * プロファイルテキスト
     * ユーザーの設定
     * ユーザーの統計データ
     * ユーザーの立場
     */
    public int user_id;
    public String nickname;
    public int status;
    public QCProfileImageModel profile_image;
    public String profile_text;
    public QCUserSettingModel settings;
    public QCUserStatsModel user_stats;
    public ArrayList<QCUserLabelModel> user_labels;

    /**
     * Leaves settings, user_stats and user_labels null, so callers reading nested values must
     * check for null first.
     */
    public QCUserModel() {
    }

    /**
     * Parameters follow the field order; the settings, stats and label list are stored by
     * reference.
     */
    public QCUserModel(int user_id, String nickname, int status, QCProfileImageModel profile_image, String profile_text, QCUserSettingModel settings, QCUserStatsModel user_stats, ArrayList<QCUserLabelModel> user_labels) {
        this.user_id = user_id;
        this.nickname = nickname;
        this.status = status;
        this.profile_image = profile_image;
        this.profile_text = profile_text;
        this.settings = settings;
        this.user_stats = user_stats;
        this.user_labels = user_labels;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public QCProfileImageModel getProfile_image() {
        return profile_image;
    }

    public void setProfile_image(QCProfileImageModel profile_image) {
        this.profile_image = profile_image;
    }

    public String getProfile_text() {
        return profile_text;
    }

    public void setProfile_text(String profile_text) {
        this.profile_text = profile_text;
    }

    public QCUserSettingModel getSettings() {
        return settings;
    }

    public void setSettings(QCUserSettingModel settings) {
        this.settings = settings;
    }

    public QCUserStatsModel getUser_stats() {
        return user_stats;
    }

    public void setUser_stats(QCUserStatsModel user_stats) {
        this.user_stats = user_stats;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this user's labels.
     */
    public ArrayList<QCUserLabelModel> getUser_labels() {
        return user_labels;
    }

    /**
     * Keeps the passed list by reference; passing null clears the labels.
     */
    public void setUser_labels(ArrayList<QCUserLabelModel> user_labels) {
        this.user_labels = user_labels;
    }
}
