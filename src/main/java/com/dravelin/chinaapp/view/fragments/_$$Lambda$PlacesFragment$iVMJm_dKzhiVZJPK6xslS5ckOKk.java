package com.dravelin.chinaapp.view.fragments;

import android.support.v4.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless Function shared as INSTANCE. It passes the Pair to
 * PlacesFragment.sortFavouritePairLists and returns it unchanged.
 */
public final class _$$Lambda$PlacesFragment$iVMJm_dKzhiVZJPK6xslS5ckOKk implements Function {
    public static final _$$Lambda$PlacesFragment$iVMJm_dKzhiVZJPK6xslS5ckOKk INSTANCE = new _$$Lambda$PlacesFragment$iVMJm_dKzhiVZJPK6xslS5ckOKk();

    private _$$Lambda$PlacesFragment$iVMJm_dKzhiVZJPK6xslS5ckOKk() {
    }

    public final Object apply(Object value) throws Exception {
        Pair pair = (Pair)value;
        PlacesFragment.sortFavouritePairLists(pair);
        return pair;
    }
}
