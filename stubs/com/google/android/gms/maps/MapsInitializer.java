// Stand-in for com.google.android.gms.maps.MapsInitializer, as Google Play services cannot exist on the host:
// nothing needs setting up, so initialize always succeeds.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Returns 0, the success code. */
    public static int initialize(Context context) {
        return 0;
    }
}
