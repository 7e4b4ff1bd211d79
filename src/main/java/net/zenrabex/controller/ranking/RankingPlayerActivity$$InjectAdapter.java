/*
 * Supplies RankingPlayerActivity instances and fills their playerRepository field for the Dagger
 * object graph. attach asks the linker for the PlayerRepository binding, and getDependencies
 * reports it as a members-injection dependency. get builds the activity with its no-argument
 * constructor and then runs injectMembers on it. attach must run before get or injectMembers,
 * because the playerRepository binding stays null until then.
 */
package net.zenrabex.controller.ranking;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.PlayerRepository;

public final class RankingPlayerActivity$$InjectAdapter extends Binding<RankingPlayerActivity>
    implements Provider<RankingPlayerActivity>, MembersInjector<RankingPlayerActivity> {
  private Binding<PlayerRepository> playerRepository;

  public RankingPlayerActivity$$InjectAdapter() {
    super("net.zenrabex.controller.ranking.RankingPlayerActivity", "members/net.zenrabex.controller.ranking.RankingPlayerActivity", false, net.zenrabex.controller.ranking.RankingPlayerActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", net.zenrabex.controller.ranking.RankingPlayerActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public RankingPlayerActivity get() {
    RankingPlayerActivity result = new RankingPlayerActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RankingPlayerActivity object) {
    // Each call asks the binding again, so the scope of PlayerRepository's own binding decides
    // whether activities share one repository.
    object.playerRepository = playerRepository.get();
  }

}
