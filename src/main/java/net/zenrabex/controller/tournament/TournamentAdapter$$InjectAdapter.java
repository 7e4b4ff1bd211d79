/*
 * Injects the repository into TournamentAdapter instances that are created elsewhere; it only
 * injects members and never constructs adapters. attach must run before injectMembers because it
 * resolves the repository binding that injectMembers reads, and getDependencies reports that
 * binding so the linker knows about it.
 */
package net.zenrabex.controller.tournament;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.model.TournamentRepository;

/**
 * A {@code dagger.internal.Binding<TournamentAdapter>} implementation
 * which satisfies Dagger's infrastructure requirements including: 
 * <ul>
 * <li>Injecting {@code TournamentAdapter}'s members
 * </ul>
 *
 * @see TournamentAdapter for more information about this class.
 */
public final class TournamentAdapter$$InjectAdapter extends Binding<TournamentAdapter>
        implements MembersInjector<TournamentAdapter> {
    private Binding<TournamentRepository> tournamentRepository;

    public TournamentAdapter$$InjectAdapter() {
        // A null provide key with only a members key means this binding fills fields and cannot be
        // requested to supply an adapter.
        super(null, "members/net.zenrabex.controller.tournament.TournamentAdapter", NOT_SINGLETON, TournamentAdapter.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // Requests the binding by the repository's key, attributing the request to
        // TournamentAdapter and loading through this class's loader.
        tournamentRepository = (Binding<TournamentRepository>) linker.requestBinding("net.zenrabex.model.TournamentRepository", TournamentAdapter.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Reported as a members-injection dependency, not a get dependency, because it is used
        // only by injectMembers.
        injectMembersBindings.add(tournamentRepository);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void injectMembers(TournamentAdapter object) {
        object.tournamentRepository = tournamentRepository.get();
    }

}
