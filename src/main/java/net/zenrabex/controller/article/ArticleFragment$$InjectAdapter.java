package net.zenrabex.controller.article;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.PlayerRepository;
import net.zenrabex.model.TopicRepository;

/**
 * A binding for {@code net.zenrabex.controller.article.ArticleFragment} that injects its
 * members.
 */
public final class ArticleFragment$$InjectAdapter extends Binding<ArticleFragment>
    implements MembersInjector<ArticleFragment>{
  private Binding<TopicRepository> topicRepository;
  private Binding<PlayerRepository> playerRepository;
  private Binding<HeadlineRepository> headlineRepository;

  public ArticleFragment$$InjectAdapter() {
    // There is no provide key, so this binding only injects members of an existing fragment. The
    // false flag means it is not a singleton.
    super(null, "members/net.zenrabex.controller.article.ArticleFragment", false, ArticleFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Bindings are requested by fully qualified name, with ArticleFragment recorded as the class
    // that requires them.
    topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository", ArticleFragment.class, getClass().getClassLoader());
    playerRepository = (Binding<PlayerRepository>) linker.requestBinding("net.zenrabex.model.PlayerRepository", ArticleFragment.class, getClass().getClassLoader());
    headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository", ArticleFragment.class, getClass().getClassLoader());
  }

  /**
   * Returns the binding's member dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member-injection dependencies are reported, since no constructor is injected.
    injectMembersBindings.add(topicRepository);
    injectMembersBindings.add(playerRepository);
    injectMembersBindings.add(headlineRepository);
  }

  /**
   * Injects any member fields on the given instance with
   * appropriate new instances from the {@link Binding}s
   * for each member.
   */
  @Override public void injectMembers(ArticleFragment object) {
    // Writes the fields directly, so they must remain non-private and in this package.
    object.topicRepository = topicRepository.get();
    object.playerRepository = playerRepository.get();
    object.headlineRepository = headlineRepository.get();
  }
}
