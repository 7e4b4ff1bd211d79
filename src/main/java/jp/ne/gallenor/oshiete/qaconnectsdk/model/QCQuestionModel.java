/*
 * Holds one question as shown in a list: ids, the asker's name, image and labels, status and
 * category, dates, title, text, optional stamp and image, and counters. Unlike the detail model,
 * it has no answers, supplementary posts, remaining-supplement count or blocked flag.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 質問
 */
public class QCQuestionModel implements Serializable{
    //質問のid
    public String question_id;
    //質問したユーザーのid
    public int user_id;
    //ユーザーの画像
    public QCProfileImageModel profile_image;
    //ユーザーの名前
    public String nickname;
    //質問のステータス
    public int status;
    //質問のカテゴリのid
    public int category_id;
    //質問のカテゴリの名前
    public String category_name;
    //質問の作成時間
    public String public_date;
    //クローズの時間
    public String closed_date;
    //題目
    public String title;
    //スタンプ
    public QCStampModel stamp;
    //質問の詳細の内容
    public String body;
    /**
     * Optional image on the question; it stays null when none is passed or when the no-arg
     * constructor is used.
     */
    public QCMediaImageModel media_image;
    //回答の数
    public int num_answers;
    //お気に入りの数
    public int num_favorites;
    //お気に入りかどうか
    public boolean is_favorite;
    //質問は答えられているかどうか
    public boolean is_answered;
    //ユーザーのラベル
    public ArrayList<QCUserLabelModel> user_labels;

    /**
     * Leaves every reference field null and the counters at 0.
     */
    public QCQuestionModel() {
    }

    /**
     * stamp is passed before body, unlike in the detail model's constructor, so positional calls
     * cannot be copied between the two.
     */
    public QCQuestionModel(String question_id, int user_id, QCProfileImageModel profile_image, String nickname, int status, int category_id, String category_name, String public_date, String closed_date, String title, QCStampModel stamp, String body, QCMediaImageModel media_image, int num_answers, int num_favorites, boolean is_favorite, boolean is_answered, ArrayList<QCUserLabelModel> user_labels) {
        this.question_id = question_id;
        this.user_id = user_id;
        this.profile_image = profile_image;
        this.nickname = nickname;
        this.status = status;
        this.category_id = category_id;
        this.category_name = category_name;
        this.public_date = public_date;
        this.closed_date = closed_date;
        this.title = title;
        this.stamp = stamp;
        this.body = body;
        this.media_image = media_image;
        this.num_answers = num_answers;
        this.num_favorites = num_favorites;
        this.is_favorite = is_favorite;
        this.is_answered = is_answered;
        this.user_labels = user_labels;
    }
}
