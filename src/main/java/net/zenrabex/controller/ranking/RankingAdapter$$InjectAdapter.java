/*
 * Dagger binding that fills RankingAdapter's injected playerRepository field. attach asks the
 * linker for the PlayerRepository binding, and getDependencies reports it as a members-injection
 * dependency. injectMembers copies that binding's value into the object. attach must run before
 * injectMembers, because the field stays null until then.
 */
package net.zenrabex.controller.ranking;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.PlayerRepository;

public final class RankingAdapter$$InjectAdapter extends Binding<RankingAdapter> implements MembersInjector<RankingAdapter> {
  private Binding<PlayerRepository> playerRepository;

  public RankingAdapter$$InjectAdapter() {
    // No provide key is passed, so this binding only injects members into existing instances, and
    // it is not a singleton.
    super(null, "members/net.zenrabex.controller.ranking.RankingAdapter", false, net.zenrabex.controller.ranking.RankingAdapter.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", net.zenrabex.controller.ranking.RankingAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public void injectMembers(RankingAdapter object) {
    // The value comes from the repository binding on each call, so that binding's scope decides
    // whether instances are shared.
    object.playerRepository = playerRepository.get();
  }

}
