package com.dravelin.chinaapp.view.fragments;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless Function shared as INSTANCE. It passes the list to
 * PlacesFragment.markStoredFavourites and returns it unchanged.
 */
public final class MarkStoredFavouritesFunction implements Function {
    public static final MarkStoredFavouritesFunction INSTANCE = new MarkStoredFavouritesFunction();

    private MarkStoredFavouritesFunction() {
    }

    public final Object apply(Object value) throws Exception {
        List list = (List)value;
        PlacesFragment.markStoredFavourites(list);
        return list;
    }
}
