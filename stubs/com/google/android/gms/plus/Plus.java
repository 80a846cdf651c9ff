// Stand-in for the sign-in service's Plus options, just enough for plus/c.java to compile.
package com.google.android.gms.plus;

import java.util.HashSet;
import java.util.Set;

public final class Plus {
    public static final class PlusOptions {
        final Set<String> b = new HashSet<>();
    }
}
