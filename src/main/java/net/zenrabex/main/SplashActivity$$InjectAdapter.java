package net.zenrabex.main;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.TopicRepository;
import net.zenrabex.model.UserRepository;

/**
 * A {@code javax.inject.Provider} of {@code
 * net.zenrabex.main.SplashActivity}
 * that injects its dependencies.
 */
public final class SplashActivity$$InjectAdapter
    extends Binding<SplashActivity>
    implements Provider<SplashActivity>, MembersInjector<SplashActivity>
{
  private Binding<TopicRepository> topicRepository;
  private Binding<PlayerRepository> playerRepository;
  private Binding<HttpRequestManager> requestManager;
  private Binding<UserRepository> userRepository;

  public SplashActivity$$InjectAdapter() {
    // Registers both the provide key and the members key. The false flag means no singleton, so
    // get() builds a new instance on every call.
    super("net.zenrabex.main.SplashActivity", "members/net.zenrabex.main.SplashActivity", false, SplashActivity.class);
  }

  /**
   * This method links the provider to all providers it injects,
   * allowing dependency graph cycles.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Bindings are looked up by class-name key, with SplashActivity recorded as the requester.
    topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository", SplashActivity.class, getClass().getClassLoader());
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", SplashActivity.class, getClass().getClassLoader());
    requestManager = (Binding<HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", SplashActivity.class, getClass().getClassLoader());
    userRepository = (Binding<UserRepository>) linker.requestBinding("net.zenrabex.model.UserRepository", SplashActivity.class, getClass().getClassLoader());
  }

  /**
   * This method returns the providers this class depends on.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four dependencies are field injections. None is needed to construct the activity.
    injectMembersBindings.add(topicRepository);
    injectMembersBindings.add(playerRepository);
    injectMembersBindings.add(requestManager);
    injectMembersBindings.add(userRepository);
  }

  /**
   * This method injects dependencies into the fields and methods on {@code instance}.
   */
  @Override public void injectMembers(SplashActivity instance) {
    // Assigns the fields directly, so they must keep package visibility.
    instance.topicRepository = topicRepository.get();
    instance.playerRepository = playerRepository.get();
    instance.requestManager = requestManager.get();
    instance.userRepository = userRepository.get();
  }

  /**
   * This method returns a new instance of the class with dependencies injected.
   */
  @Override public SplashActivity get() {
    // Uses the no-arg constructor, then fills the fields.
    SplashActivity result = new SplashActivity();
    injectMembers(result);
    return result;
  }
}
