// Stand-in for the sign-in service's Api type, just enough for plus/c.java to compile.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.internal.jg;

public final class Api {
    public interface b<T, O> {
        int getPriority();

        T a(Context context, Looper looper, jg settings, O options,
            GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener);
    }
}
