/*
 * Lets Dagger fill the injected repository field of TopicViewAdapter. attach asks the linker for
 * the TopicRepository binding, getDependencies reports that binding, and injectMembers copies its
 * current value into the adapter. attach must run before injectMembers, since the binding field
 * stays null until then.
 */
package net.zenrabex.controller.topics;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.TopicRepository;

public final class TopicViewAdapter$$InjectAdapter extends Binding<TopicViewAdapter> implements MembersInjector<TopicViewAdapter> {
  private Binding<TopicRepository> topicRepository;

  /**
   * The null provide key means this binding only injects members into adapters built elsewhere and
   * never constructs one itself.
   */
  public TopicViewAdapter$$InjectAdapter() {
    super(null, "members/net.zenrabex.controller.topics.TopicViewAdapter", false, net.zenrabex.controller.topics.TopicViewAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository", net.zenrabex.controller.topics.TopicViewAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> injectableBindings, Set<Binding<?>> dependentBindings) {
    dependentBindings.add(topicRepository);
  }

  @Override
  public void injectMembers(TopicViewAdapter object) {
    object.topicRepository = topicRepository.get();
  }
}
