/*
 * Stand-in for ConvenientBanner 2.0.5's holder factory (com.bigkoo.convenientbanner is not
 * served): the banner asks it for a new holder for every page it builds.
 */
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
