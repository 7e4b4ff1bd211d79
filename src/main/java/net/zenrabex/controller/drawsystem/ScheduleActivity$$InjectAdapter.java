/*
 * Dagger binding for ScheduleActivity. attach asks the Linker for the IDrawService binding, get
 * builds an activity and injects it, and injectMembers copies that binding's value into the
 * activity's drawService field. attach must run before injectMembers, since the field binding
 * stays null until then.
 */
package net.zenrabex.controller.drawsystem;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.framework.retrofit.IDrawService;

public final class ScheduleActivity$$InjectAdapter extends Binding<ScheduleActivity> implements Provider<ScheduleActivity>, MembersInjector<ScheduleActivity> {
  private Binding<IDrawService> drawService;

  public ScheduleActivity$$InjectAdapter() {
    // Passes the provide key, the members key, false for not singleton, and the class as the
    // requester.
    super("net.zenrabex.controller.drawsystem.ScheduleActivity", "members/net.zenrabex.controller.drawsystem.ScheduleActivity", false, ScheduleActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    drawService = (Binding<IDrawService>) linker.requestBinding("net.zenrabex.framework.retrofit.IDrawService", ScheduleActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(drawService);
  }

  @Override
  public ScheduleActivity get() {
    ScheduleActivity result = new ScheduleActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ScheduleActivity object) {
    object.drawService = drawService.get();
  }

}
