/*
 * Supplies RankingFragment instances to the Dagger graph and fills their playerRepository field.
 * attach fetches the PlayerRepository binding from the linker, and getDependencies reports it as a
 * members-injection dependency. get builds a fragment with the no-arg constructor, then runs
 * injectMembers. attach must run before get or injectMembers, because the binding field stays null
 * until then.
 */
package net.zenrabex.controller.ranking;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.PlayerRepository;

public final class RankingFragment$$InjectAdapter extends Binding<RankingFragment> implements Provider<RankingFragment>, MembersInjector<RankingFragment> {
  private Binding<PlayerRepository> playerRepository;

  public RankingFragment$$InjectAdapter() {
    // The false argument marks this binding as not a singleton, so each get call constructs a new
    // fragment.
    super("net.zenrabex.controller.ranking.RankingFragment", "members/net.zenrabex.controller.ranking.RankingFragment", false, RankingFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", RankingFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public RankingFragment get() {
    RankingFragment result = new RankingFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RankingFragment object) {
    object.playerRepository = playerRepository.get();
  }

}
