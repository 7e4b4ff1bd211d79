/*
 * Single callback that reports an addition, identified by its string ID.
 */
package net.zenrabex.model.interfaces;

public interface IReportAddition {
	public void reportAddition(String addtionId);
}
