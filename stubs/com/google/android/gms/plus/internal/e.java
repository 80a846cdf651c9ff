// Stand-in for the sign-in service's client, just enough for plus/c.java to compile.
package com.google.android.gms.plus.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class e {
    public e(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callbacks,
             GoogleApiClient.OnConnectionFailedListener failedListener, h session) {
    }
}
