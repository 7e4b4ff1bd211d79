/*
 * Dagger binding for MatchFlashActivity: attach asks the linker for the MatchRepository binding,
 * getDependencies reports it as a members-injection dependency, and injectMembers copies its
 * instance into the activity's package-private field. get builds a new activity and injects it the
 * same way.
 */
package net.zenrabex.controller.tournament;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.MatchRepository;

public final class MatchFlashActivity$$InjectAdapter extends Binding<MatchFlashActivity> implements Provider<MatchFlashActivity>, MembersInjector<MatchFlashActivity> {
  private Binding<MatchRepository> matchRepository;

  public MatchFlashActivity$$InjectAdapter() {
    super("net.zenrabex.controller.tournament.MatchFlashActivity", "members/net.zenrabex.controller.tournament.MatchFlashActivity", false, MatchFlashActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // attach must run before get or injectMembers, otherwise matchRepository is still null there.
    matchRepository = (Binding<MatchRepository>) linker.requestBinding("net.zenrabex.model.MatchRepository", MatchFlashActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(matchRepository);
  }

  @Override
  public MatchFlashActivity get() {
    MatchFlashActivity result = new MatchFlashActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MatchFlashActivity object) {
    object.matchRepository = matchRepository.get();
  }
}
