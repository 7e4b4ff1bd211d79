/*
 * Holds a full question view: the question's own fields, the asker's profile, counters, per-viewer
 * flags, and nested lists of answers and supplementary posts. Each answer can carry its own thanks
 * reply, so one instance holds the whole thread as a tree of public, mutable objects. Counters
 * such as num_answers are stored as given and are never checked against the size of the answers
 * list.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 質問詳細
 */
public class QCQuestionDetailModel implements Serializable{
    //質問のid
    public String question_id;
    //ユーザーのID
    public int user_id;
    //ユーザーのアバター
    public QCProfileImageModel profile_image;
    //ユーザーの名前
    public String nickname;
    //質問のステータス
    public int status;
    //カテゴリのid
    public int category_id;
    //カテゴリの名前
    public String category_name;
    //質問した時間
    public String public_date;
    //質問のクローズ時間
    public String closed_date;
    //質問のタイトル
    public String title;
    //質問の内容
    public String body;
    //画像
    public QCMediaImageModel media_image;
    /**
     * Optional stamp on the question itself, separate from any stamps on its answers or
     * supplements.
     */
    public QCStampModel stamp;
    //回答数
    public int num_answers;
    //お気に入り数
    public int num_favorites;
    //残りの補足数
    public int num_remaining_additions;
    //お気に入りかどうか
    public boolean is_favorite;
    //すでに回答したか
    public boolean is_answerd;
    //ブロックか
    public boolean is_blocked;
    //ユーザー関連
    public ArrayList<QCUserLabelModel> user_labels;
    //回答のリスト
    public ArrayList<QCAnswerModel> answers;
    //補足のリスト
    public ArrayList<QCAdditionsModel> additions;

    /**
     * Leaves all three lists null, so callers must check them before iterating.
     */
    public QCQuestionDetailModel() {
    }

    /**
     * Assigns every field in declaration order. The three lists are stored by reference, so later
     * changes the caller makes to them show up here. The flag is spelled is_answerd here while the
     * list model uses is_answered, so code copying between the two must map that name by hand.
     */
    public QCQuestionDetailModel(String question_id, int user_id, QCProfileImageModel profile_image, String nickname, int status, int category_id, String category_name, String public_date, String closed_date, String title, String body, QCMediaImageModel media_image, QCStampModel stamp, int num_answers, int num_favorites, int num_remaining_additions, boolean is_favorite, boolean is_answerd, boolean is_blocked, ArrayList<QCUserLabelModel> user_labels, ArrayList<QCAnswerModel> answers, ArrayList<QCAdditionsModel> additions) {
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
        this.body = body;
        this.media_image = media_image;
        this.stamp = stamp;
        this.num_answers = num_answers;
        this.num_favorites = num_favorites;
        this.num_remaining_additions = num_remaining_additions;
        this.is_favorite = is_favorite;
        this.is_answerd = is_answerd;
        this.is_blocked = is_blocked;
        this.user_labels = user_labels;
        this.answers = answers;
        this.additions = additions;
    }
}
