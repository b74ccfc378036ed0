package com.dravelin.chinaapp.view.fragments;

import android.support.v4.util.Pair;

import io.reactivex.functions.Function;

/**
 * Stateless Function shared as INSTANCE. It passes the Pair to
 * PlacesFragment.sortFavouritePairLists and returns it unchanged.
 */
public final class SortFavouritePairListsFunction implements Function {
    public static final SortFavouritePairListsFunction INSTANCE = new SortFavouritePairListsFunction();

    private SortFavouritePairListsFunction() {
    }

    public final Object apply(Object value) throws Exception {
        Pair pair = (Pair)value;
        PlacesFragment.sortFavouritePairLists(pair);
        return pair;
    }
}
