package com.dravelin.chinaapp.view.fragments;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless Function shared as INSTANCE. It passes the list to
 * PlacesFragment.keepLocalFavourites and returns it unchanged.
 */
public final class _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE implements Function {
    public static final _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE INSTANCE = new _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE();

    private _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE() {
    }

    public final Object apply(Object value) throws Exception {
        List list = (List)value;
        PlacesFragment.keepLocalFavourites(list);
        return list;
    }
}
