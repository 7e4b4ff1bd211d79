package jp.ne.gallenor.oshiete.qaconnectsdk.listener;

import jp.ne.gallenor.oshiete.qaconnectsdk.model.QCErrorResponseModel;

/**
 * ベースのコールバック
 */

public abstract class QCBaseAction {


    /**
     * base成功の場合
     */
    public void successBase(String result) {

    }

    /**
     * 失敗の場合
     */
    public void failure(QCErrorResponseModel error) {

    }



}
