/*
 * Supplies ArticleActivity instances to the Dagger linker and fills the two repository fields of
 * existing ones. attach must run first: it resolves both repository bindings by their key strings,
 * and get and injectMembers then read from those bindings. getDependencies reports both as
 * members-injection needs so the linker links them, and get builds an activity with the
 * no-argument constructor before handing it to injectMembers.
 */
package net.zenrabex.controller.article;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.HeadlineRepository;
import net.zenrabex.model.TopicRepository;

public final class ArticleActivity$$InjectAdapter extends Binding<ArticleActivity> implements Provider<ArticleActivity>, MembersInjector<ArticleActivity> {
  private Binding<HeadlineRepository> headlineRepository;
  private Binding<TopicRepository> topicRepository;

  public ArticleActivity$$InjectAdapter() {
    super("net.zenrabex.controller.article.ArticleActivity", "members/net.zenrabex.controller.article.ArticleActivity", false, ArticleActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository", ArticleActivity.class, getClass().getClassLoader());
    topicRepository = (Binding<TopicRepository>) linker.requestBinding("net.zenrabex.model.TopicRepository", ArticleActivity.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(headlineRepository);
    injectMembersBindings.add(topicRepository);
  }

  @Override
  public ArticleActivity get() {
    ArticleActivity result = new ArticleActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ArticleActivity object) {
    // Writes straight into the activity's package-private injected fields, so each call stores
    // whatever the repository bindings provide at that moment.
    object.headlineRepository = headlineRepository.get();
    object.topicRepository = topicRepository.get();
  }
}
