/*
 * Placeholder helper whose prepare method accepts a context but does nothing.
 */
package com.zenbevio.cm;

import android.content.Context;

public class ExitHelper {
    public ExitHelper() {
    }

    public static void prepare(Context context) {
    }
}
