package net.zenrabex.controller.tournament;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import net.zenrabex.model.TournamentRepository;

/**
 * A {@code dagger.internal.Binding<TournamentActivity>} implementation
 * which satisfies Dagger's infrastructure requirements including: 
 * <ul>
 * <li>Linking to its dependencies
 * <li>Injecting {@code TournamentActivity}'s members
 * <li>Being a valid implementation of both {@code Provider<TournamentActivity>}
 *     and {@code MembersInjector<TournamentActivity>}
 * </ul>
 * Note that this implementation does not fully satisfy the contract for 
 * {@code dagger.internal.Binding#get()}. It returns a new instance
 * on each invocation instead of returning the same instance on each invocation.
 *
 * @see TournamentActivity for more information about this class.
 */
public final class TournamentActivity$$InjectAdapter extends Binding<TournamentActivity>
        implements Provider<TournamentActivity>, MembersInjector<TournamentActivity> {
    /**
     * Filled in attach. Calling get() on it yields the repository to inject.
     */
    private Binding<TournamentRepository> tournamentRepository;

    public TournamentActivity$$InjectAdapter() {
        // Registered under both the provider key and the members key. NOT_SINGLETON makes get()
        // build a new activity on each call.
        super("net.zenrabex.controller.tournament.TournamentActivity", "members/net.zenrabex.controller.tournament.TournamentActivity", NOT_SINGLETON, TournamentActivity.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The lookup uses the repository's fully qualified name, so that key must match how the
        // repository is bound.
        tournamentRepository = (Binding<TournamentRepository>) linker.requestBinding("net.zenrabex.model.TournamentRepository", TournamentActivity.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed only as a member dependency because the activity's constructor takes no
        // arguments.
        injectMembersBindings.add(tournamentRepository);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public TournamentActivity get() {
        TournamentActivity result = new TournamentActivity();
        injectMembers(result);
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(TournamentActivity object) {
        // Sets only the field. It must run before onResume uses the repository.
        object.tournamentRepository = tournamentRepository.get();
    }

}
