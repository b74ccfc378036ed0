package com.dravelin.chinaapp.view.fragments;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless Function shared as INSTANCE. It passes the list to
 * PlacesFragment.keepLocalFavourites and returns it unchanged.
 */
public final class _$$Lambda$PlacesFragment$attn__ganEcG85as5FeH4nScFfw implements Function {
    public static final _$$Lambda$PlacesFragment$attn__ganEcG85as5FeH4nScFfw INSTANCE = new _$$Lambda$PlacesFragment$attn__ganEcG85as5FeH4nScFfw();

    private _$$Lambda$PlacesFragment$attn__ganEcG85as5FeH4nScFfw() {
    }

    public final Object apply(Object value) throws Exception {
        List list = (List)value;
        PlacesFragment.keepLocalFavourites(list);
        return list;
    }
}
