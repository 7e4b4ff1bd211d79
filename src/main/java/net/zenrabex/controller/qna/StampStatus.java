/*
 * A mutable flag that is false until setIsSelect is called and is read back by isSelect.
 */
package net.zenrabex.controller.qna;

/**
 * スタンプ一覧の各スタンプが選択されているかどうか
 */
public class StampStatus {
	private boolean isSelect;

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
