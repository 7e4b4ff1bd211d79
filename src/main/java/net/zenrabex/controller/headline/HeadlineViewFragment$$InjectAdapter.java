/*
 * Dagger binding that creates HeadlineViewFragment instances and fills their headlineRepository
 * field. attach must run first: it asks the Linker for the repository binding that get and
 * injectMembers read. getDependencies reports that binding as a members-injection dependency. get
 * builds a new fragment with the no-argument constructor and then injects it.
 */
package net.zenrabex.controller.headline;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.HeadlineRepository;

public final class HeadlineViewFragment$$InjectAdapter extends Binding<HeadlineViewFragment> implements Provider<HeadlineViewFragment>, MembersInjector<HeadlineViewFragment> {
  private Binding<HeadlineRepository> headlineRepository;

  public HeadlineViewFragment$$InjectAdapter() {
    // The keys are the provide key and the "members/" key, and false marks the binding as not a
    // singleton.
    super("net.zenrabex.controller.headline.HeadlineViewFragment", "members/net.zenrabex.controller.headline.HeadlineViewFragment", false, net.zenrabex.controller.headline.HeadlineViewFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository", net.zenrabex.controller.headline.HeadlineViewFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(headlineRepository);
  }

  @Override
  public HeadlineViewFragment get() {
    HeadlineViewFragment result = new HeadlineViewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(HeadlineViewFragment object) {
    // Reads the binding resolved in attach, so it fails if attach has not run.
    object.headlineRepository = headlineRepository.get();
  }

}
