/*
 * Dagger members-injection binding for PushSettingsActivity, keyed by its class name. attach asks
 * the linker for the UserRepository binding, and getDependencies reports that binding as the
 * single members-injection dependency. injectMembers copies the resolved repository into the
 * activity's package-visible field, and get builds a new activity and then injects it. attach must
 * run before either of those, or the binding field is still null.
 */
package net.zenrabex.controller.menus;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.UserRepository;

public final class PushSettingsActivity$$InjectAdapter extends Binding<PushSettingsActivity> implements Provider<PushSettingsActivity>, MembersInjector<PushSettingsActivity> {
  private Binding<UserRepository> userRepository;
  
  public PushSettingsActivity$$InjectAdapter() {
    super("net.zenrabex.controller.menus.PushSettingsActivity", "members/net.zenrabex.controller.menus.PushSettingsActivity", false, PushSettingsActivity.class);
  }
  
  @Override
  public void attach(Linker linker) {
    userRepository = (Binding<UserRepository>)linker.requestBinding("net.zenrabex.model.UserRepository", PushSettingsActivity.class, getClass().getClassLoader());
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userRepository);
  }
  
  @Override
  public PushSettingsActivity get() {
    PushSettingsActivity result = new PushSettingsActivity();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(PushSettingsActivity object) {
    object.userRepository = userRepository.get();
  }
}
