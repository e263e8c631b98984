package com.p3c1000.app.models;

/**
 * Common type for browsed items and their section headers.
 */
public interface BrowsedItemInterface {
}
