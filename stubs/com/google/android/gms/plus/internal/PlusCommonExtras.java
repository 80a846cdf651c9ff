// Stand-in for the sign-in service's common extras, just enough for plus/c.java to compile.
package com.google.android.gms.plus.internal;

public class PlusCommonExtras {
}
