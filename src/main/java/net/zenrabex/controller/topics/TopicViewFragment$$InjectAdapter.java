/*
 * Lets Dagger both build and fill TopicViewFragment. attach looks up the TopicRepository binding
 * and getDependencies reports it. get constructs a fragment with the no-argument constructor and
 * then calls injectMembers, which sets the repository field from that binding. attach has to run
 * first, because both get and injectMembers read the binding field it sets.
 */
package net.zenrabex.controller.topics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.TopicRepository;

public final class TopicViewFragment$$InjectAdapter extends Binding<TopicViewFragment> implements Provider<TopicViewFragment>, MembersInjector<TopicViewFragment> {
  private Binding<TopicRepository> topicRepository;

  /**
   * Unlike the adapter's binding, this one has a provide key, so it can hand out new fragments as
   * well as inject existing ones.
   */
  public TopicViewFragment$$InjectAdapter() {
    super("net.zenrabex.controller.topics.TopicViewFragment", "members/net.zenrabex.controller.topics.TopicViewFragment", false, net.zenrabex.controller.topics.TopicViewFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository", net.zenrabex.controller.topics.TopicViewFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependentBindings) {
    dependentBindings.add(topicRepository);
  }

  @Override
  public TopicViewFragment get() {
    TopicViewFragment result = new TopicViewFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(TopicViewFragment object) {
    object.topicRepository = topicRepository.get();
  }
}
