// Stand-in for AppIndex of Google App Indexing (com.google.android.gms.appindexing), which no
// registry serves. Written from MainActivity's calls: AppIndex.API for the GoogleApiClient and
// AppIndexApi.start/end. Nothing is reported to a server; the actions started and not yet ended
// are kept, readable through getStartedActions().
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppIndex {

    public static final Api API = new Api();

    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }

    public static final class AppIndexApi {
        private final List<Action> started = new ArrayList<>();

        AppIndexApi() {
        }

        public synchronized void start(GoogleApiClient client, Action action) {
            started.add(action);
        }

        public synchronized void end(GoogleApiClient client, Action action) {
            started.remove(action);
        }

        public synchronized List<Action> getStartedActions() {
            return Collections.unmodifiableList(new ArrayList<>(started));
        }
    }
}
