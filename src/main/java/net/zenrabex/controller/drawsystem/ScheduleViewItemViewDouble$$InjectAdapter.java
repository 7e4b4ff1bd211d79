/*
 * Dagger binding that fills the injected PlayerRepository field of ScheduleViewItemViewDouble. The
 * linker calls attach first to resolve the repository binding, reports it through getDependencies,
 * and only then calls injectMembers, which reads from that resolved binding.
 */
package net.zenrabex.controller.drawsystem;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.PlayerRepository;

/**
 * Injects the @Inject members of ScheduleViewItemViewDouble.
 */
public final class ScheduleViewItemViewDouble$$InjectAdapter extends Binding<ScheduleViewItemViewDouble> implements MembersInjector<ScheduleViewItemViewDouble> {
  private Binding<PlayerRepository> playerRepository;

  public ScheduleViewItemViewDouble$$InjectAdapter() {
    // The "members/" key and the false flag register this binding for field injection only, so it
    // is never used to construct the view.
    super(null, "members/net.zenrabex.controller.drawsystem.ScheduleViewItemViewDouble", false, ScheduleViewItemViewDouble.class);
  }

  @Override
  public void attach(Linker linker) {
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", ScheduleViewItemViewDouble.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playerRepository);
  }

  @Override
  public void injectMembers(ScheduleViewItemViewDouble object) {
    // Calls get() on each injection, so whatever scope the repository binding has decides whether
    // the same instance is shared.
    object.playerRepository = playerRepository.get();
  }

}
