/*
 * Reuses HomeActionBarFragment's search, scan and message bar without changes.
 */
package com.p3c1000.app.activities.common.actionbar;

public class CategoriesActionBarFragment extends HomeActionBarFragment {
}
