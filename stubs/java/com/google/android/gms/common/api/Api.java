// Stand-in for Api of Google Play services (com.google.android.gms.common.api), which no
// registry serves for this app. Marks an API a GoogleApiClient is built with (AppIndex.API).
package com.google.android.gms.common.api;

public final class Api {
}
