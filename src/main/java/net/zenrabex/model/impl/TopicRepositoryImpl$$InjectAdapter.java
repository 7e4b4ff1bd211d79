package net.zenrabex.model.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.framework.net.HttpRequestManager;

/**
 * Injection Adapter for {@link net.zenrabex.model.impl.TopicRepositoryImpl}.
 *
 * @generated
 */
public final class TopicRepositoryImpl$$InjectAdapter extends Binding<TopicRepositoryImpl> implements MembersInjector<TopicRepositoryImpl> {
  private Binding<HttpRequestManager> requestManager;

  public TopicRepositoryImpl$$InjectAdapter() {
    super(null, "members/net.zenrabex.model.impl.TopicRepositoryImpl", false, TopicRepositoryImpl.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    requestManager = (Binding<HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", TopicRepositoryImpl.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(requestManager);
  }

  @Override
  public void injectMembers(TopicRepositoryImpl object) {
    object.requestManager = requestManager.get();
  }

}
