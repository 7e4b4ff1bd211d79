/*
 * Fills the headlineRepository field of a HeadlineViewAdapter. attach looks up the repository
 * binding by its key, getDependencies reports it as needed for member injection, and injectMembers
 * copies its value into the field, so attach must run before injectMembers.
 */
package net.zenrabex.controller.headline;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.HeadlineRepository;

/**
 * {@link net.zenrabex.controller.headline.HeadlineViewAdapter}用インジェクションアダプター
 */
public final class HeadlineViewAdapter$$InjectAdapter extends Binding<HeadlineViewAdapter> implements MembersInjector<HeadlineViewAdapter> {
  private Binding<HeadlineRepository> headlineRepository;

  public HeadlineViewAdapter$$InjectAdapter() {
    // With a null provide key, this binding only injects the members of an existing adapter and
    // never creates one.
    super(null, "members/net.zenrabex.controller.headline.HeadlineViewAdapter", false, net.zenrabex.controller.headline.HeadlineViewAdapter.class);
  }
  @Override
  public void attach(Linker linker) {
    headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository", net.zenrabex.controller.headline.HeadlineViewAdapter.class, getClass().getClassLoader());
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(headlineRepository);
  }
  @Override
  public void injectMembers(HeadlineViewAdapter object) {
    object.headlineRepository = headlineRepository.get();
  }
}
