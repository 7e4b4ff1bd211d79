/*
 * Contract for reading the help list, requesting a refresh and registering change listeners typed
 * to Help.
 */
package net.zenrabex.model;

import java.util.List;

import net.zenrabex.framework.model.ModelChangeListener;

public interface HelpRepository {

	public List<Help> getHelps();

	public void refreshHelps();
	
	public void addModelChangedListener(ModelChangeListener<Help> listener);
	
	public void removeModelChangedListener(ModelChangeListener<Help> listener);
}
