package com.dravelin.chinaapp.view.fragments;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless Function shared as INSTANCE. It passes the list to
 * PlacesFragment.markStoredFavourites and returns it unchanged.
 */
public final class _$$Lambda$PlacesFragment$ck8q5x6yZF1fTiIK12lhatvyEvA implements Function {
    public static final _$$Lambda$PlacesFragment$ck8q5x6yZF1fTiIK12lhatvyEvA INSTANCE = new _$$Lambda$PlacesFragment$ck8q5x6yZF1fTiIK12lhatvyEvA();

    private _$$Lambda$PlacesFragment$ck8q5x6yZF1fTiIK12lhatvyEvA() {
    }

    public final Object apply(Object value) throws Exception {
        List list = (List)value;
        PlacesFragment.markStoredFavourites(list);
        return list;
    }
}
