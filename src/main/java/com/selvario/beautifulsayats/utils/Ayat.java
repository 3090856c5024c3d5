/*
 * Carries an ayat's resource number and a mutable favorite flag. It is Serializable so it can be
 * placed in a Bundle. A changed flag stays in memory until AppUtils.saveFavorite stores it.
 */
package com.selvario.beautifulsayats.utils;

import java.io.Serializable;

/**
 * One ayat: its number in the resources (reference_N, arabic_N, ...) and whether it is a favorite.
 */
public class Ayat implements Serializable {

    private final int id;
    /**
     * Not final: the favorite flag is toggled in place on the shared object.
     */
    private boolean favorite;

    public Ayat(int id, boolean favorite) {
        this.id = id;
        this.favorite = favorite;
    }

    public int getId() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
