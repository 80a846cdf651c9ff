/*
 * Builds the Plus client for the Api: getPriority returns 2, and a creates an e from the given
 * context, looper, callbacks and settings, with scopes taken from the options and the package name
 * passed twice.
 */
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.internal.jg;
import com.google.android.gms.plus.internal.PlusCommonExtras;
import com.google.android.gms.plus.internal.e;
import com.google.android.gms.plus.internal.h;

final class c
  implements Api.b<e, Plus.PlusOptions>
{
  @Override
  public int getPriority()
  {
    return 2;
  }
  
  @Override
  public e a(Context context, Looper looper, jg settings, Plus.PlusOptions options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
  {
    // Null options fall back to a fresh PlusOptions, so plusOptions.b is always read from a
    // non-null object.
    Plus.PlusOptions plusOptions = options == null ? new Plus.PlusOptions() : options;
    return new e(context, looper, connectionCallbacks, connectionFailedListener, new h(settings.hm(), settings.hp(), plusOptions.b.toArray(new String[0]), new String[0], context.getPackageName(), context.getPackageName(), null, new PlusCommonExtras()));
  }
}
