// Stand-in for the sign-in service's session settings, just enough for plus/c.java to compile.
package com.google.android.gms.plus.internal;

public class h {
    public h(String accountName, String[] scopes, String[] actions, String[] extraScopes,
             String packageName, String callingPackageName, String applicationName,
             PlusCommonExtras extras) {
    }
}
