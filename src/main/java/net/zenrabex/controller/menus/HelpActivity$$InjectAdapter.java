package net.zenrabex.controller.menus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.HelpRepository;

/**
 * A {@link dagger.internal.Binding} that injects the members of {@link HelpActivity}.
 */
public final class HelpActivity$$InjectAdapter extends Binding<HelpActivity> implements Provider<HelpActivity>, MembersInjector<HelpActivity> {
  /**
   * Filled in by attach. injectMembers calls get on it each time an activity is injected.
   */
  private Binding<HelpRepository> helpRepository;

  public HelpActivity$$InjectAdapter() {
    // Dagger 1 keys: a provide key and a "members/" key. false marks the binding as non-singleton,
    // so get builds a new activity on every call.
    super("net.zenrabex.controller.menus.HelpActivity", "members/net.zenrabex.controller.menus.HelpActivity", false, HelpActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Must run before injectMembers, or the helpRepository binding is still null there.
    helpRepository = (Binding<HelpRepository>) linker.requestBinding("net.zenrabex.model.HelpRepository", HelpActivity.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The activity is built with its no-arg constructor, so the repository is a members-injection
    // dependency only and getBindings stays empty.
    injectMembersBindings.add(helpRepository);
  }

  /**
   * Returns a fully injected instance of net.zenrabex.controller.menus.HelpActivity.
   */
  @Override
  public HelpActivity get() {
    // The activity is created with its no-arg constructor, and its fields are then set by
    // injectMembers.
    HelpActivity result = new HelpActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the provided instance.
   */
  @Override
  public void injectMembers(HelpActivity object) {
    object.helpRepository = helpRepository.get();
  }
}
