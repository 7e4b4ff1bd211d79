/*
 * Dagger binding for MainActivity: attach asks the linker for the TopicRepository and
 * HttpRequestManager bindings, getDependencies reports them, and get or injectMembers reads both
 * into the activity's package-visible fields. attach must run before either injection call,
 * because the binding fields stay null until then.
 */
package net.zenrabex.main;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.model.TopicRepository;

/**
 * A class to inject dependencies in {@link net.zenrabex.main.MainActivity}.
 * 
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity>
		implements Provider<MainActivity>, MembersInjector<MainActivity> {

	private Binding<TopicRepository> topicRepository;
	private Binding<HttpRequestManager> requestManager;

	public MainActivity$$InjectAdapter() {
		// The false argument marks this binding as not a singleton, so each get builds a new
		// MainActivity.
		super("net.zenrabex.main.MainActivity",
				"members/net.zenrabex.main.MainActivity", false,
				MainActivity.class);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		topicRepository = (Binding<TopicRepository>) linker.requestBinding(
				"net.zenrabex.model.TopicRepository", MainActivity.class,
				getClass().getClassLoader());
		requestManager = (Binding<HttpRequestManager>) linker.requestBinding(
				"net.zenrabex.framework.net.HttpRequestManager",
				MainActivity.class, getClass().getClassLoader());
	}

	@Override
	public void getDependencies(Set<Binding<?>> getBindings,
			Set<Binding<?>> injectMembersBindings) {
		// Both go only into the members set, since construction uses the no-argument constructor.
		injectMembersBindings.add(topicRepository);
		injectMembersBindings.add(requestManager);
	}

	@Override
	public MainActivity get() {
		MainActivity result = new MainActivity();
		injectMembers(result);
		return result;
	}

	@Override
	public void injectMembers(MainActivity object) {
		object.topicRepository = topicRepository.get();
		object.requestManager = requestManager.get();
	}

}
