/*
 * Gives Dagger a binding that fills in the fields of an existing MatchRepositoryImpl. attach
 * resolves the HttpRequestManager binding through the linker, getDependencies lists it for member
 * injection, and injectMembers assigns its instance to requestManager. attach must run before
 * injectMembers.
 */
package net.zenrabex.model.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class MatchRepositoryImpl$$InjectAdapter extends Binding<net.zenrabex.model.impl.MatchRepositoryImpl> implements
		MembersInjector<net.zenrabex.model.impl.MatchRepositoryImpl> {
	private Binding<net.zenrabex.framework.net.HttpRequestManager> requestManager;

	public MatchRepositoryImpl$$InjectAdapter() {
		// The null provide key limits this binding to injecting into instances that already exist,
		// and false marks it as not a singleton.
		super(null, "members/net.zenrabex.model.impl.MatchRepositoryImpl", false, net.zenrabex.model.impl.MatchRepositoryImpl.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		requestManager = (Binding<net.zenrabex.framework.net.HttpRequestManager>) linker.requestBinding(
				"net.zenrabex.framework.net.HttpRequestManager",
				net.zenrabex.model.impl.MatchRepositoryImpl.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(requestManager);
	}

	@Override
	public void injectMembers(net.zenrabex.model.impl.MatchRepositoryImpl object) {
		object.requestManager = requestManager.get();
	}

}
