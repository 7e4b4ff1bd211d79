/*
 * Fills the one injectable field of DoubleScheduleAdapter through Dagger's runtime linker. attach
 * asks the linker for the PlayerRepository binding, getDependencies reports it as a
 * members-injection dependency, and injectMembers copies that binding's instance into the adapter.
 * attach must run before injectMembers, because the field stays null until then.
 */
package net.zenrabex.controller.drawsystem;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.PlayerRepository;

/**
 * link [DoubleScheduleAdapter] injectable members
 */
public final class DoubleScheduleAdapter$$InjectAdapter extends Binding<DoubleScheduleAdapter> implements MembersInjector<DoubleScheduleAdapter> {
  private Binding<PlayerRepository> playerRepository;

  public DoubleScheduleAdapter$$InjectAdapter() {
    // The null provide key means this binding only injects members and cannot construct adapters;
    // false marks it as not a singleton.
    super(null, "members/net.zenrabex.controller.drawsystem.DoubleScheduleAdapter", false, DoubleScheduleAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", DoubleScheduleAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public void injectMembers(DoubleScheduleAdapter object) {
    // Each call asks the binding for a repository instance.
    object.playerRepository = playerRepository.get();
  }
}
