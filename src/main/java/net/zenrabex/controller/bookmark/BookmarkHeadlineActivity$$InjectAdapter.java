package net.zenrabex.controller.bookmark;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.HeadlineRepository;

/**
 * A {@code Binding<BookmarkHeadlineActivity>} implementation which injects
 * the field headlineRepository.
 */
public final class BookmarkHeadlineActivity$$InjectAdapter extends Binding<BookmarkHeadlineActivity>
        implements Provider<BookmarkHeadlineActivity>, MembersInjector<BookmarkHeadlineActivity> {
    private Binding<HeadlineRepository> headlineRepository;

    /**
     * Public constructor identifying the {@code Binding<BookmarkHeadlineActivity>}
     */
    public BookmarkHeadlineActivity$$InjectAdapter() {
        // The first key is for providing instances and the second for member injection. false
        // marks the binding as not a singleton.
        super("net.zenrabex.controller.bookmark.BookmarkHeadlineActivity",
                "members/net.zenrabex.controller.bookmark.BookmarkHeadlineActivity", false, BookmarkHeadlineActivity.class);
    }

    /**
     * Requests the bindings of the injected fields from the linker.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // This must run before get or injectMembers, which dereference this binding.
        headlineRepository = (Binding<HeadlineRepository>) linker.requestBinding("net.zenrabex.model.HeadlineRepository",
                BookmarkHeadlineActivity.class, getClass().getClassLoader());
    }

    /**
     * Adds the dependencies of this binding to the given sets.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Only a members dependency is reported, because the activity's constructor takes no
        // injected arguments.
        injectMembersBindings.add(headlineRepository);
    }

    /**
     * Returns a new, fully injected {@link BookmarkHeadlineActivity}.
     */
    @Override
    public BookmarkHeadlineActivity get() {
        // Built with the no-argument constructor. Only field injection follows.
        BookmarkHeadlineActivity result = new BookmarkHeadlineActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects all declared injectable fields of the given instance.
     */
    @Override
    public void injectMembers(BookmarkHeadlineActivity object) {
        object.headlineRepository = headlineRepository.get();
    }
}
