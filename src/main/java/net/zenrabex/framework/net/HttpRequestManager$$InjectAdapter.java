package net.zenrabex.framework.net;

import android.database.sqlite.SQLiteDatabase;

import com.android.volley.RequestQueue;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding that will perform
 * field injection on the fields of a target object.
 */
@SuppressWarnings("unchecked")
public final class HttpRequestManager$$InjectAdapter extends Binding<HttpRequestManager> implements MembersInjector<HttpRequestManager> {
  
  /**
   * Binding for HttpRequestManager's injected fields. It resolves the RequestQueue and
   * SQLiteDatabase bindings and assigns them directly to the target.
   */
  private Binding<RequestQueue> requestQueue;
  private Binding<SQLiteDatabase> database;
  
  public HttpRequestManager$$InjectAdapter() {
    super(null, "members/net.zenrabex.framework.net.HttpRequestManager", false, net.zenrabex.framework.net.HttpRequestManager.class);
  }
  
  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    // Bindings are looked up by fully qualified type name. They must be attached before
    // injectMembers runs, or get() has nothing to read from.
    requestQueue = (Binding<RequestQueue>) linker.requestBinding("com.android.volley.RequestQueue", net.zenrabex.framework.net.HttpRequestManager.class, getClass().getClassLoader());
    database = (Binding<SQLiteDatabase>) linker.requestBinding("android.database.sqlite.SQLiteDatabase", net.zenrabex.framework.net.HttpRequestManager.class, getClass().getClassLoader());
  }
  
  /**
   * Used internally to get a complete list the bindings/providers
   * on which this binding depends.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(requestQueue);
    injectMembersBindings.add(database);
  }
  
  /**
   * Injects any @Inject annotated fields in the given
   * instance, satisfying their @Inject dependencies.
   */
  @Override
  public void injectMembers(net.zenrabex.framework.net.HttpRequestManager object) {
    // Direct assignment requires these fields to stay non-private in HttpRequestManager.
    object.requestQueue = requestQueue.get();
    object.database = database.get();
  }
  
}
