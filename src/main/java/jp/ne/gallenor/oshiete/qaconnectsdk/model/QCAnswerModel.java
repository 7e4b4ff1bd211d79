/*
 * Holds one answer with the answerer's id, name, image and labels, a helpful-vote count, an
 * optional stamp and image, a best-answer flag and an optional thanks reply. Fields are public and
 * unchecked.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 回答
 */
public class QCAnswerModel implements Serializable {

    //回答のid
    public String answer_id;
    //ユーザーのid
    public int user_id;
    //質問のid
    public String question_id;
    //ユーザーの画像
    public QCProfileImageModel profile_image;
    //ユーザーの名前
    public String nickname;
    //参考になった数
    public int num_instructives;
    //スタンプ
    public QCStampModel stamp;
    /**
     * Kept apart from num_instructives; nothing here changes the count when this flag is set.
     */
    public boolean is_instructive;
    //回答した時間
    public String public_date;
    //回答の内容
    public String body;
    //画像
    public QCMediaImageModel media_image;
    //ベスト回答かどうか
    public boolean is_bestanswer;
    //お礼
    public QCThanksModel thank;
    //ユーザーのラベル
    public ArrayList<QCUserLabelModel> user_labels;

    /**
     * Leaves thank, stamp and media_image null, so callers must check them before reading nested
     * values.
     */
    public QCAnswerModel() {
    }

    /**
     * is_instructive comes before stamp here although it is declared after it, so match arguments
     * to this signature; thank and user_labels keep the caller's references.
     */
    public QCAnswerModel(String answer_id, int user_id, String question_id, QCProfileImageModel profile_image, String nickname, int num_instructives, boolean is_instructive, QCStampModel stamp, String public_date, String body, QCMediaImageModel media_image, boolean is_bestanswer, QCThanksModel thank, ArrayList<QCUserLabelModel> user_labels) {
        this.answer_id = answer_id;
        this.user_id = user_id;
        this.question_id = question_id;
        this.profile_image = profile_image;
        this.nickname = nickname;
        this.num_instructives = num_instructives;
        this.is_instructive = is_instructive;
        this.stamp = stamp;
        this.public_date = public_date;
        this.body = body;
        this.media_image = media_image;
        this.is_bestanswer = is_bestanswer;
        this.thank = thank;
        this.user_labels = user_labels;
    }
}
