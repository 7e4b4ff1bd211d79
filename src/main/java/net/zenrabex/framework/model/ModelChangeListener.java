package net.zenrabex.framework.model;

import net.zenrabex.framework.exception.ApplicationException;

/**
 * モデルの状態変化のイベントを取得するリスナー
 */
public interface ModelChangeListener<M extends Model> {

	/** モデルの変更を通知する */
	void modelChanged(ModelChangeEvent<M> event);
	/** エラーを通知する */
	void errorOccurred(ApplicationException e);

}
