package com.dravelin.chinaapp.view.fragments;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless Function shared as INSTANCE. It passes the list to
 * PlacesFragment._lambda$placesRequestEvent$9 and returns it unchanged.
 */
public final class _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE implements Function {
    public static final _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE INSTANCE = new _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE();

    private _$$Lambda$PlacesFragment$uDj7irxoJchPVktcKXMHbQ_JceE() {
    }

    public final Object apply(Object value) throws Exception {
        List list = (List)value;
        PlacesFragment._lambda$placesRequestEvent$9(list);
        return list;
    }
}
