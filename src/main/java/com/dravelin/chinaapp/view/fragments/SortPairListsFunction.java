package com.dravelin.chinaapp.view.fragments;

import android.support.v4.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless Function shared as INSTANCE. It passes the Pair to
 * PlacesFragment.sortPairLists and returns it unchanged.
 */
public final class SortPairListsFunction implements Function {
    public static final SortPairListsFunction INSTANCE = new SortPairListsFunction();

    private SortPairListsFunction() {
    }

    public final Object apply(Object value) throws Exception {
        Pair pair = (Pair)value;
        PlacesFragment.sortPairLists(pair);
        return pair;
    }
}
