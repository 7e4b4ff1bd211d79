/*
 * Holds one thanks reply linked to an answer by answer_id, with the sender's id, name, image and
 * labels, the text, an optional stamp and a date string. Answer models hold one of these in their
 * thank field.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * お礼
 */
public class QCThanksModel implements Serializable {
    //お礼のID
    public String thank_id;
    //お礼した時間
    public String public_date;
    //回答のID
    public String answer_id;
    //ユーザーのID
    public int user_id;
    //ユーザーの画像
    public QCProfileImageModel profile_image;
    //ユーザの名前
    public String nickname;
    //お礼の内容
    public String body;
    //スタンプ
    public QCStampModel stamp;
    //ユーザの立場
    public ArrayList<QCUserLabelModel> user_labels;

    public QCThanksModel() {
    }

    /**
     * Stores each argument directly and keeps the label list and nested objects by reference.
     */
    public QCThanksModel(String thank_id, String public_date, String answer_id, int user_id, QCProfileImageModel profile_image, String nickname, String body, QCStampModel stamp, ArrayList<QCUserLabelModel> user_labels) {
        this.thank_id = thank_id;
        this.public_date = public_date;
        this.answer_id = answer_id;
        this.user_id = user_id;
        this.profile_image = profile_image;
        this.nickname = nickname;
        this.body = body;
        this.stamp = stamp;
        this.user_labels = user_labels;
    }
}
