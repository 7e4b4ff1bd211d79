/*
 * Holds a model change notice: an event string, its ModelEventType and the affected models, stored
 * as the references passed in.
 */
package net.zenrabex.framework.model;

import java.util.Collection;

/**
 * モデルの状態変化のイベント
 */
public class ModelChangeEvent<M extends Model> {

	private String event;
	private ModelEventType type;
	private Collection<M> targets;

	public ModelChangeEvent(String event, ModelEventType type, Collection<M> targets) {
		this.event = event;
		this.type = type;
		this.targets = targets;
	}

	public String getEvent() {
		return event;
	}
	
	public ModelEventType getType() {
		return type;
	}
	
	public Collection<M> getTargets() {
		return targets;
	}

}
