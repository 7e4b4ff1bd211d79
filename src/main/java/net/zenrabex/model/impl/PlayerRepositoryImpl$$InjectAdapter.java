/*
 * A Dagger members-injection binding that fills the requestManager and database fields of
 * PlayerRepositoryImpl. attach resolves both dependency bindings through the linker,
 * getDependencies reports them for graph validation, and injectMembers copies each binding's
 * current value into the target, so attach must run before injectMembers.
 */
package net.zenrabex.model.impl;

import android.database.sqlite.SQLiteDatabase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.framework.net.HttpRequestManager;

/**
 * A binding for members of {@link PlayerRepositoryImpl}.
 */
public final class PlayerRepositoryImpl$$InjectAdapter extends Binding<PlayerRepositoryImpl> implements MembersInjector<PlayerRepositoryImpl> {
  private Binding<HttpRequestManager> requestManager;
  private Binding<SQLiteDatabase> database;

  public PlayerRepositoryImpl$$InjectAdapter() {
    // The null provide key means this binding only injects members into an existing instance; it
    // never constructs the class itself.
    super(null, "members/net.zenrabex.model.impl.PlayerRepositoryImpl", false, PlayerRepositoryImpl.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    requestManager = (Binding<HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", PlayerRepositoryImpl.class, getClass().getClassLoader());
    database = (Binding<SQLiteDatabase>) linker.requestBinding("android.database.sqlite.SQLiteDatabase", PlayerRepositoryImpl.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(requestManager);
    injectMembersBindings.add(database);
  }

  @Override public void injectMembers(PlayerRepositoryImpl object) {
    object.requestManager = requestManager.get();
    object.database = database.get();
  }
}
