/*
 * Dagger binding that fills the package-visible requestManager field of a RoundRepositoryImpl.
 * attach has to run first: it asks the Linker for the HttpRequestManager binding by class name.
 * getDependencies then reports that binding as a members-injection dependency, and injectMembers
 * reads it through get().
 */
package net.zenrabex.model.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.framework.net.HttpRequestManager;

public final class RoundRepositoryImpl$$InjectAdapter extends Binding<RoundRepositoryImpl> implements MembersInjector<RoundRepositoryImpl> {
  private Binding<HttpRequestManager> requestManager;

  public RoundRepositoryImpl$$InjectAdapter() {
    // The null provide key and the "members/" key mean this binding only injects fields and never
    // constructs instances; false marks it non-singleton.
    super(null, "members/net.zenrabex.model.impl.RoundRepositoryImpl", false, RoundRepositoryImpl.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    requestManager = (Binding<HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", RoundRepositoryImpl.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(requestManager);
  }

  @Override public void injectMembers(RoundRepositoryImpl object) {
    object.requestManager = requestManager.get();
  }
}
