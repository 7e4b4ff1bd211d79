/*
 * Holds one supplementary post as a plain mutable record. It carries the ids of the post, its
 * question and its answer, the poster's id, name, image and labels, the text, an optional image
 * and stamp, and a date string. No field is checked.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 補足
 */
public class QCAdditionsModel implements Serializable {
    public String addition_id;
    public String question_id;
    public String answer_id;
    public int user_id;
    //ユーザーの画像
    public QCProfileImageModel profile_image;
    public String nickname;//ユーザーの名前
    public String body;//補足の詳細内容
    public QCMediaImageModel media_image;//補足したイメージ
    public QCStampModel stamp;
    public String public_date;//作成した日
    public ArrayList<QCUserLabelModel> user_labels;//ユーザーのラベル

    /**
     * Leaves every reference field null and user_id at 0 until it is assigned directly.
     */
    public QCAdditionsModel() {
    }

    /**
     * public_date comes second here although it is declared later, so positional callers must
     * follow this signature. The label list and the nested objects are stored by reference, not
     * copied.
     */
    public QCAdditionsModel(String addition_id, String public_date, String question_id, String answer_id, int user_id, QCProfileImageModel profile_image, String nickname, String body, QCMediaImageModel media_image, QCStampModel stamp, ArrayList<QCUserLabelModel> user_labels) {
        this.addition_id = addition_id;
        this.public_date = public_date;
        this.question_id = question_id;
        this.answer_id = answer_id;
        this.user_id = user_id;
        this.profile_image = profile_image;
        this.nickname = nickname;
        this.body = body;
        this.media_image = media_image;
        this.stamp = stamp;
        this.user_labels = user_labels;
    }
}
