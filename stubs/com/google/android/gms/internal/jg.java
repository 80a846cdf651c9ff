// Stand-in for the sign-in service's client settings, just enough for plus/c.java to compile.
package com.google.android.gms.internal;

public class jg {
    private final String accountName;
    private final String[] scopes;

    public jg(String accountName, String[] scopes) {
        this.accountName = accountName;
        this.scopes = scopes;
    }

    public String hm() {
        return accountName;
    }

    public String[] hp() {
        return scopes;
    }
}
