package com.dravelin.chinaapp.view.fragments;

import android.support.v4.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless Function shared as INSTANCE. It passes the Pair to
 * PlacesFragment.sortPairLists and returns it unchanged.
 */
public final class _$$Lambda$PlacesFragment$84tzXjGcnLHF_FUysOEfOX9csGo implements Function {
    public static final _$$Lambda$PlacesFragment$84tzXjGcnLHF_FUysOEfOX9csGo INSTANCE = new _$$Lambda$PlacesFragment$84tzXjGcnLHF_FUysOEfOX9csGo();

    private _$$Lambda$PlacesFragment$84tzXjGcnLHF_FUysOEfOX9csGo() {
    }

    public final Object apply(Object value) throws Exception {
        Pair pair = (Pair)value;
        PlacesFragment.sortPairLists(pair);
        return pair;
    }
}
