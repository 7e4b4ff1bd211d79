/*
 * Holds a user's activity counters as public ints, which are set only through the constructor or
 * by direct assignment.
 */
package jp.ne.gallenor.oshiete.qaconnectsdk.model;

import java.io.Serializable;

/**
 * ユーザーの統計（質問数、回答数など）
 */
public class QCUserStatsModel implements Serializable {
    public int num_questions; //質問数
    public int num_solved_questions; //解決した質問数
    public int num_rejected_questions; //却下された質問数
    /**
     * The two percentage fields are stored, not derived. With 4 questions and 3 solved, this field
     * holds whatever the caller passes rather than 75, because nothing here divides the counts.
     */
    public int num_percent_solved_questions; //解決した質問の割合
    public int num_answers; //回答の数
    public int num_best_answers; //ユーザがベスト回答をもらった回数。
    public int num_first_answers; //最初の回答数
    public int num_rejected_answers; //却下された回答数
    public int num_percent_best_answers; //ベスト回答の割合
    public int num_thanks; //お礼の数
    public int num_all_instructives; //参考になった数の合計
    public int num_favorites; //お気に入りの数

    public QCUserStatsModel() {
    }

    /**
     * Copies all twelve counters in declaration order. Every parameter is an int, so two swapped
     * arguments still compile without any warning; keep calls in this order.
     */
    public QCUserStatsModel(int num_questions, int num_solved_questions, int num_rejected_questions, int num_percent_solved_questions, int num_answers, int num_best_answers, int num_first_answers, int num_rejected_answers, int num_percent_best_answers, int num_thanks, int num_all_instructives, int num_favorites) {
        this.num_questions = num_questions;
        this.num_solved_questions = num_solved_questions;
        this.num_rejected_questions = num_rejected_questions;
        this.num_percent_solved_questions = num_percent_solved_questions;
        this.num_answers = num_answers;
        this.num_best_answers = num_best_answers;
        this.num_first_answers = num_first_answers;
        this.num_rejected_answers = num_rejected_answers;
        this.num_percent_best_answers = num_percent_best_answers;
        this.num_thanks = num_thanks;
        this.num_all_instructives = num_all_instructives;
        this.num_favorites = num_favorites;
    }
}
