package net.zenrabex.framework.model;

/**
 * モデルの状態変更のイベントタイプ
 * 
 * FULL   :  モデル全件の変化
 * PARTIAL:  モデル一部の変化
 * SINGLE :  １つのモデルの変化
 * 
 *
 */
public enum ModelEventType {
	/**
	 * The declared order fixes the ordinals; reordering changes them.
	 */
	PARTIAL, FULL, SINGLE
}
