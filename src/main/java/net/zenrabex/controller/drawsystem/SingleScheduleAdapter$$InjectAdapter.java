/*
 * Supplies Dagger member injection for SingleScheduleAdapter. attach asks the Linker for the
 * PlayerRepository binding, getDependencies reports it as a members-injection dependency, and
 * injectMembers copies the resolved instance into the adapter's field. attach must run before
 * injectMembers, because playerRepository stays null until linking.
 */
package net.zenrabex.controller.drawsystem;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.PlayerRepository;

public final class SingleScheduleAdapter$$InjectAdapter extends Binding<SingleScheduleAdapter> implements MembersInjector<SingleScheduleAdapter> {
  private Binding<PlayerRepository> playerRepository;

  public SingleScheduleAdapter$$InjectAdapter() {
    // The provide key is null and only a members key is given, so this binding injects fields but
    // never constructs the adapter; false marks it as not a singleton.
    super(null, "members/net.zenrabex.controller.drawsystem.SingleScheduleAdapter", false, SingleScheduleAdapter.class);
  }

  @Override
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", SingleScheduleAdapter.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public void injectMembers(SingleScheduleAdapter object) {
    object.playerRepository = playerRepository.get();
  }
}
