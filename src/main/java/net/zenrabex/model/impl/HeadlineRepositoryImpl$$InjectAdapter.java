package net.zenrabex.model.impl;

import android.database.sqlite.SQLiteDatabase;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import net.zenrabex.framework.net.HttpRequestManager;

/** Can be used to inject members on an instance of net.zenrabex.model.impl.HeadlineRepositoryImpl. */
public final class HeadlineRepositoryImpl$$InjectAdapter extends Binding<HeadlineRepositoryImpl> implements MembersInjector<HeadlineRepositoryImpl> {
  /**
   * Resolved in attach; get() supplies the field values in injectMembers.
   */
  private Binding<HttpRequestManager> requestManager;
  private Binding<SQLiteDatabase> database;

  public HeadlineRepositoryImpl$$InjectAdapter() {
    // Members-only binding with no provider key and not a singleton; HeadlineRepositoryImpl is
    // built by its constructor, which calls inject itself.
    super(null, "members/net.zenrabex.model.impl.HeadlineRepositoryImpl", NOT_SINGLETON, HeadlineRepositoryImpl.class);
  }

  /** Used internally to link bindings/providers together at run time. */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    requestManager = (Binding<HttpRequestManager>) linker.requestBinding("net.zenrabex.framework.net.HttpRequestManager", HeadlineRepositoryImpl.class, getClass().getClassLoader());
    database = (Binding<SQLiteDatabase>) linker.requestBinding("android.database.sqlite.SQLiteDatabase", HeadlineRepositoryImpl.class, getClass().getClassLoader());
  }

  /** Used internally obtain dependencies for staticInjections and providers. */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registered as member dependencies so the linker resolves them before injectMembers.
    injectMembersBindings.add(requestManager);
    injectMembersBindings.add(database);
  }

  /** Injects any {@code @Inject} annotated fields in the given instance. */
  @Override
  public void injectMembers(HeadlineRepositoryImpl object) {
    // These match the package-private @Inject fields, which this adapter can assign because it
    // shares their package.
    object.requestManager = requestManager.get();
    object.database = database.get();
  }
}
