package net.zenrabex.model.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.framework.net.HttpRequestManager;

/**
 * A {@code dagger.internal.Binding} implementation which enables member
 * injections for the corresponding {@link NotificationRepositoryImpl} class.
 */
public final class NotificationRepositoryImpl$$InjectAdapter extends Binding<NotificationRepositoryImpl>
  implements MembersInjector<NotificationRepositoryImpl> {
  private Binding<HttpRequestManager> requestManager;

  /**
   * Public, no-args constructor which delegates to the superclass and sets up
   * the members-only binding configuration.
   */
  public NotificationRepositoryImpl$$InjectAdapter() {
    // A null provide key and a "members/" key make this a members-only binding; false marks it as
    // not a singleton.
    super(null, "members/net.zenrabex.model.impl.NotificationRepositoryImpl", false, NotificationRepositoryImpl.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // The dependency is looked up by its fully qualified type name.
    requestManager = (Binding<HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", NotificationRepositoryImpl.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registered only as a members-injection dependency.
    injectMembersBindings.add(requestManager);
  }

  @Override
  public void injectMembers(NotificationRepositoryImpl object) {
    // Requires attach to have run first.
    object.requestManager = requestManager.get();
    
  }

}
