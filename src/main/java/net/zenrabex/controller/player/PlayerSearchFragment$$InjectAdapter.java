/*
 * Binds PlayerSearchFragment into Dagger's object graph. attach looks up the PlayerRepository
 * binding by its key, getDependencies reports it as a member-injection dependency, and get builds
 * a fragment and fills its field through injectMembers. attach has to run before get or
 * injectMembers, or the binding field is still null.
 */
package net.zenrabex.controller.player;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.PlayerRepository;

public final class PlayerSearchFragment$$InjectAdapter extends Binding<PlayerSearchFragment> implements Provider<PlayerSearchFragment>, MembersInjector<PlayerSearchFragment> {
  private Binding<PlayerRepository> playerRepository;

  public PlayerSearchFragment$$InjectAdapter() {
    // The final false marks the binding as not a singleton, so each get call creates a new
    // fragment.
    super("net.zenrabex.controller.player.PlayerSearchFragment", "members/net.zenrabex.controller.player.PlayerSearchFragment", false, PlayerSearchFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>)linker.requestBinding("net.zenrabex.model.PlayerRepository", PlayerSearchFragment.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public PlayerSearchFragment get() {
    PlayerSearchFragment result = new PlayerSearchFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PlayerSearchFragment object) {
    // The field is overwritten on every call with whatever the repository binding supplies.
    object.playerRepository = playerRepository.get();
  }

}
