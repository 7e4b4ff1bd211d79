/*
 * Dagger member-injection binding for SimpleArticleActivity, whose only injected field is
 * headlineRepository. The linker calls attach to resolve the repository binding, and
 * getDependencies reports it. After that, get builds a new activity and fills it through
 * injectMembers. attach must run before get or injectMembers, which dereference the resolved
 * binding.
 */
package net.zenrabex.controller.article;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.HeadlineRepository;

/**
 * Dagger binding for {@link SimpleArticleActivity}.
 */
public final class SimpleArticleActivity$$InjectAdapter extends Binding<SimpleArticleActivity> implements Provider<SimpleArticleActivity>,
        MembersInjector<SimpleArticleActivity> {
    private Binding<HeadlineRepository> headlineRepository;

    public SimpleArticleActivity$$InjectAdapter() {
        // The false argument marks the binding as not a singleton, so each get call builds a new
        // activity.
        super("net.zenrabex.controller.article.SimpleArticleActivity", "members/net.zenrabex.controller.article.SimpleArticleActivity",
                false, SimpleArticleActivity.class);
    }

    /**
     * Requests the binding of the injected {@link HeadlineRepository}.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository",
                SimpleArticleActivity.class, getClass().getClassLoader());
    }

    /**
     * Declares the bindings needed for member injection.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only the members set is filled because the activity's constructor takes no injected
        // arguments.
        injectMembersBindings.add(headlineRepository);
    }

    @Override
    public SimpleArticleActivity get() {
        SimpleArticleActivity result = new SimpleArticleActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Populates the injectable fields of the given activity.
     */
    @Override
    public void injectMembers(SimpleArticleActivity object) {
        object.headlineRepository = headlineRepository.get();
    }
}
