// Stand-in for the sign-in service's client callbacks, just enough for plus/c.java to compile.
package com.google.android.gms.common.api;

public interface GoogleApiClient {
    interface ConnectionCallbacks {
    }

    interface OnConnectionFailedListener {
    }
}
