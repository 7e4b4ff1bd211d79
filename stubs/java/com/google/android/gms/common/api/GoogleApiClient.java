// Stand-in for GoogleApiClient of Google Play services (com.google.android.gms.common.api), which
// no registry serves for this app. Written from MainActivity's calls: the Builder with addApi,
// connect, isConnected and disconnect. There is no Play services process to bind to, so
// connect() connects at once and the added APIs need no setup.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private boolean connected;

    private GoogleApiClient() {
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
