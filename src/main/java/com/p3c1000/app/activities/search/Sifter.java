/*
 * Type tag shared by filter rows, telling a group header from a value.
 */
package com.p3c1000.app.activities.search;

public interface Sifter {

    public int TYPE_GROUP = 1;
    public int TYPE_VALUE = 2;

    public int getType();
}
