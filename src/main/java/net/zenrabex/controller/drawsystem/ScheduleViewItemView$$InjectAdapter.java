/*
 * Supplies the members injection for ScheduleViewItemView by filling its playerRepository field
 * from the dependency graph. attach must run before injectMembers, because attach is where the
 * repository binding is looked up; getDependencies reports that binding as a members-only
 * dependency of the view.
 */
package net.zenrabex.controller.drawsystem;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.PlayerRepository;

public final class ScheduleViewItemView$$InjectAdapter extends Binding<ScheduleViewItemView>
        implements MembersInjector<ScheduleViewItemView> {
  private Binding<PlayerRepository> playerRepository;

  public ScheduleViewItemView$$InjectAdapter() {
    // Passes no provider key and only a members key, with singleton off, so this adapter can
    // inject fields into an existing view but cannot build one.
    super(null, "members/net.zenrabex.controller.drawsystem.ScheduleViewItemView", false, ScheduleViewItemView.class);
  }

  @Override
  public void attach(Linker linker) {
    // The binding is found by the repository's fully qualified class name and stays null until
    // this runs.
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", ScheduleViewItemView.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public void injectMembers(ScheduleViewItemView object) {
    object.playerRepository = playerRepository.get();
  }
}
