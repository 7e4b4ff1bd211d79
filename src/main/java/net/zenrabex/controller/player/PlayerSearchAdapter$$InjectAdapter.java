/*
 * Dagger 1 members injector for PlayerSearchAdapter. attach asks the Linker for the
 * PlayerRepository binding, getDependencies reports it as a members-injection dependency, and
 * injectMembers writes that binding's instance into the adapter's package-private field. attach
 * has to run before injectMembers, or the binding field is still null.
 */
package net.zenrabex.controller.player;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.PlayerRepository;

/** Injects members of {@link net.zenrabex.controller.player.PlayerSearchAdapter} */
public final class PlayerSearchAdapter$$InjectAdapter extends Binding<PlayerSearchAdapter> implements MembersInjector<PlayerSearchAdapter> {
    private Binding<PlayerRepository> playerRepository;

    public PlayerSearchAdapter$$InjectAdapter() {
      // The provide key is null, so this binding only does members injection under the members/
      // key; false marks it as not a singleton.
      super(null, "members/net.zenrabex.controller.player.PlayerSearchAdapter", false, net.zenrabex.controller.player.PlayerSearchAdapter.class);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", net.zenrabex.controller.player.PlayerSearchAdapter.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      injectMembersBindings.add(playerRepository);
    }

    @Override public void injectMembers(PlayerSearchAdapter object) {
      // Assigns the field directly, which is why playerRepository in PlayerSearchAdapter is not
      // private.
      object.playerRepository = playerRepository.get();
    }
  }
