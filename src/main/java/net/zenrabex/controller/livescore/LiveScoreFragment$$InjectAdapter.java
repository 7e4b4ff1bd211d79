package net.zenrabex.controller.livescore;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.TournamentRepository;

/**
 * A {@link dagger.internal.Binding} that injects the members of {@link LiveScoreFragment}.
 */
public final class LiveScoreFragment$$InjectAdapter extends Binding<LiveScoreFragment> implements Provider<LiveScoreFragment>, MembersInjector<LiveScoreFragment> {
  /**
   * Filled in by attach. injectMembers calls get on it each time a fragment is injected.
   */
  private Binding<TournamentRepository> tournamentRepository;

  public LiveScoreFragment$$InjectAdapter() {
    // Dagger 1 keys: a provide key and a "members/" key. false marks the binding as non-singleton,
    // so get builds a new fragment on every call.
    super("net.zenrabex.controller.livescore.LiveScoreFragment", "members/net.zenrabex.controller.livescore.LiveScoreFragment", false, LiveScoreFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Must run before injectMembers, or the tournamentRepository binding is still null there.
    tournamentRepository = (Binding<TournamentRepository>) linker.requestBinding("net.zenrabex.model.TournamentRepository", LiveScoreFragment.class, getClass().getClassLoader());
  }

  /**
   * Adds the bindings needed to inject the members of this binding.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fragment is built with its no-arg constructor, so the repository is a members-injection
    // dependency only and getBindings stays empty.
    injectMembersBindings.add(tournamentRepository);
  }

  /**
   * Returns a fully injected instance of net.zenrabex.controller.livescore.LiveScoreFragment.
   */
  @Override
  public LiveScoreFragment get() {
    // The fragment is created with its no-arg constructor, and its fields are then set by
    // injectMembers.
    LiveScoreFragment result = new LiveScoreFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the provided instance.
   */
  @Override
  public void injectMembers(LiveScoreFragment object) {
    object.tournamentRepository = tournamentRepository.get();
  }
}
