/*
 * Gives Dagger a binding that fills in the fields of an existing HelpRepositoryImpl. attach looks
 * up the HttpRequestManager binding, getDependencies reports it as a member-injection dependency,
 * and injectMembers writes its instance into requestManager. attach must run first, because the
 * binding field stays null until then.
 */
package net.zenrabex.model.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class HelpRepositoryImpl$$InjectAdapter extends Binding<net.zenrabex.model.impl.HelpRepositoryImpl> implements
		MembersInjector<net.zenrabex.model.impl.HelpRepositoryImpl> {
	private Binding<net.zenrabex.framework.net.HttpRequestManager> requestManager;

	public HelpRepositoryImpl$$InjectAdapter() {
		// The null provide key means this binding can only inject into an instance and never
		// constructs one, and false marks it as not a singleton.
		super(null, "members/net.zenrabex.model.impl.HelpRepositoryImpl", false, net.zenrabex.model.impl.HelpRepositoryImpl.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		requestManager = (Binding<net.zenrabex.framework.net.HttpRequestManager>) linker.requestBinding(
				"net.zenrabex.framework.net.HttpRequestManager", net.zenrabex.model.impl.HelpRepositoryImpl.class,
				getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(requestManager);
	}

	@Override
	public void injectMembers(net.zenrabex.model.impl.HelpRepositoryImpl object) {
		object.requestManager = requestManager.get();
	}

}
