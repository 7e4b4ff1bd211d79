package jp.ne.gallenor.oshiete.qaconnectsdk.constant;

/**
 * Codes run 1 to 13 in declaration order, so each ordinal is its code minus one, e.g. AddThank is
 * 5 and ordinal 4.
 */
@SuppressWarnings("unused")
public enum QCNotification {
    AddAnswer(1), //質問に回答がついた
    CloseQuestion(2), //質問が終了した
    PassageAddAnswer(3), //質問が終了した（閉じる）
    AutoDeleteQuestion(4), //長期間のゴミ投稿を自動削除
    AddThank(5), //投稿にお礼が届いた
    ChoseBestAnswer(6), //ベストアンサーに選ばれた
    AddGood(7), //投稿がグッドアンサーされた
    AddAddition(8), //自分の投稿に補足回答が届いた
    FavoriteQuestionAddAnswer(9), //お気に入り質問に回答があった
    FavoriteQuestionChoseBestAnswer(10), //お気に入り質問にベストアンサーが選ばれた
    AddAdditionToAnswer(11), //自分の回答に補足回答が届いた
    FavoriteQuestionClose(12), //お気に入り質問が終了になった
    PrivateNotification(13); //システム内部通知


    QCNotification(int value) {
    }

}
