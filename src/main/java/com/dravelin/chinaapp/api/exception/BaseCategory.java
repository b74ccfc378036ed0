package com.dravelin.chinaapp.api.exception;

/**
 * What a category and a network of places have in common: the id the places are filtered by.
 */
public interface BaseCategory {
    int getId();
}
