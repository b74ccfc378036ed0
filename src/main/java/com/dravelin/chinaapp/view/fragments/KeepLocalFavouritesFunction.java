package com.dravelin.chinaapp.view.fragments;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Stateless Function shared as INSTANCE. It passes the list to
 * PlacesFragment.keepLocalFavourites and returns it unchanged.
 */
public final class KeepLocalFavouritesFunction implements Function {
    public static final KeepLocalFavouritesFunction INSTANCE = new KeepLocalFavouritesFunction();

    private KeepLocalFavouritesFunction() {
    }

    public final Object apply(Object value) throws Exception {
        List list = (List)value;
        PlacesFragment.keepLocalFavourites(list);
        return list;
    }
}
