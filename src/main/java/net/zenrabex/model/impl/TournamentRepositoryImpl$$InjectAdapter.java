package net.zenrabex.model.impl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.framework.net.HttpRequestManager;

/**
 * A members-only binding that injects the {@code @Inject}-annotated fields of
 * {@link TournamentRepositoryImpl}.
 */
public final class TournamentRepositoryImpl$$InjectAdapter extends Binding<TournamentRepositoryImpl> implements MembersInjector<TournamentRepositoryImpl> {
  private Binding<HttpRequestManager> requestManager;

  /**
   * Create a members-only binding.
   */
  public TournamentRepositoryImpl$$InjectAdapter() {
    // A null provide key and a false singleton flag: this binding only injects fields into
    // instances that already exist.
    super(null, "members/net.zenrabex.model.impl.TournamentRepositoryImpl", false, net.zenrabex.model.impl.TournamentRepositoryImpl.class);
  }

  /**
   * Links the bindings created from {@code @Inject} or {@code bind()} calls so that
   * 'linker' can find their dependencies.
   */
  @Override public void attach(Linker linker) {
    // Resolves HttpRequestManager by its class-name key. TournamentRepositoryImpl is given as the
    // class that requires it.
    requestManager = (Binding<net.zenrabex.framework.net.HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", net.zenrabex.model.impl.TournamentRepositoryImpl.class, getClass().getClassLoader());
  }

  /**
   * Return all Binding dependencies of the current binding.
   *
   * <p>This can be used to discover the entire dependency graph of related Bindings.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Listed as a members dependency, since it only feeds a field.
    injectMembersBindings.add(requestManager);
  }

  /**
   * Injects the fields annotated with @Inject.
   */
  @Override public void injectMembers(TournamentRepositoryImpl object) {
    // Requires attach to have run first. This sets the field that refreshLiveTournament and
    // refreshTournament use.
    object.requestManager = requestManager.get();
  }
}
