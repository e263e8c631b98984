/*
 * Builds a category tree from a flat server list and offers lookups over it. parse links each
 * category to its parent by ID, flags those without children as leaves and returns only the
 * level-1 roots, with children kept in descending sortOrder. getSubCategories flattens a root's
 * subtree for display. findRootCategoryById searches the roots and their flattened subtrees, then
 * climbs parent links to the level-1 ancestor.
 */
package com.p3c1000.app.models;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category implements Comparable<Category> {
    private ArrayList<Category> children = new ArrayList<>();
    private Category parent;

    private String id;
    private String parentId;
    private String imageUrl;
    private String title;
    private int level;
    private int sortOrder;
    private boolean isLeaf;

    /**
     * These title-only constructors use a fixed image URL and leave id, parent and level unset;
     * getSubCategories uses this one for its placeholder.
     */
    Category(String title) {
        this("https://dummyimage.com/180x180/fff/000.png", title, false);
    }

    Category(String title, boolean isLeaf) {
        this("https://dummyimage.com/180x180/fff/000.png", title, isLeaf);
    }

    private Category(String imageUrl, String title, boolean isLeaf) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.isLeaf = isLeaf;
    }

    /**
     * Only the header fields come from JSON; parent, children and isLeaf are filled in by parse.
     */
    private Category(JSONObject o) {
        id = o.optString("SysNo");
        parentId = o.optString("ParentSysNo");
        imageUrl = o.optString("ImgUrl");
        title = o.optString("CategoryName");
        level = o.optInt("CategoryLevel");
        sortOrder = o.optInt("SortNum");
    }

    /**
     * Add a child category.
     */
    private void addChild(Category child) {
        children.add(child);
    }

    /**
     * Checks each root's own id first, then its flattened subcategories, and the first match ends
     * the search. Returns null when no id matches or the match has no level-1 ancestor.
     */
    public static Category findRootCategoryById(String id,
                                                ArrayList<Category> rootCategories) {
        Category targetCategory = null;
        for (Category category : rootCategories) {
            if (category.getId().equals(id)) {
                targetCategory = category;
                break;
            }
            ArrayList<Category> subs = getSubCategories(category);
            for (Category sub : subs) {
                // The placeholder put before leaf sub-categories has no ID and is not searched.
                if (sub.getId() == null) continue;
                if (sub.getId().equals(id)) {
                    targetCategory = sub;
                    break;
                }
            }
            if (targetCategory != null) {
                break;
            }
        }
        return targetCategory == null ? null : targetCategory.getRootCategory();
    }

    private ArrayList<Category> getChildren() {
        return children;
    }

    private String getParentId() {
        return parentId;
    }

    @Override
    public int compareTo(@NonNull Category another) {
        // Higher sortOrder sorts first: for this 5 and another 3 the result is -2, so this comes
        // before another.
        return another.sortOrder - this.sortOrder;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    /**
     * Walks parent links upward until it reaches a level-1 category; returns null if the chain
     * ends first.
     */
    private Category getRootCategory() {
        if (this.level == 1) {
            return this;
        } else if (parent == null) {
            return null;
        } else {
            return parent.getRootCategory();
        }
    }

    /**
     * Get all sub-categories inclusive.
     */
    public static ArrayList<Category> getSubCategories(Category root) {
        ArrayList<Category> subCategories = new ArrayList<>();

        // Children are flattened depth-first with each parent before its own children, so A with
        // A1 and A2, then B, gives A, A1, A2, B. When the first entry is a leaf, a placeholder
        // with no ID and isLeaf false is put in front.
        if (root.children.size() > 0) {
            subCategories.addAll(squashCategories(root.children));
            if (subCategories.get(0).isLeaf) {
                subCategories.add(0, new Category(""));
            }
        }

        return subCategories;
    }

    public static ArrayList<Category> parse(JSONArray data) {
        ArrayList<Category> returnData = new ArrayList<>();

        if (data == null) {
            return returnData;
        }

        // Keyed by id; a later duplicate id replaces the earlier entry, so children link to the
        // last one.
        Map<String, Category> categoryMap = new HashMap<>();
        int count = data.length();

        for (int i = 0; i < count; i++) {
            JSONObject o = data.optJSONObject(i);
            if (o != null) {
                Category c = new Category(o);
                returnData.add(c);
                categoryMap.put(c.getId(), c);
            }
        }

        // sort in descending order
        Collections.sort(returnData);
        count = returnData.size();

        // Linking runs over the sorted list, so each parent's children end up in descending
        // sortOrder. A category whose parentId matches no entry keeps a null parent.
        for (int i = 0; i < count; i++) {
            Category c = returnData.get(i);
            Category parentItem = categoryMap.get(c.getParentId());
            if (parentItem != null) {
                c.parent = parentItem;
                c.parent.addChild(c);
            }
        }

        // Any category left without children after linking counts as a leaf.
        for (Category category : returnData) {
            if (category.getChildren().size() == 0) {
                category.isLeaf = true;
            }
        }

        ArrayList<Category> rootCategoryList = new ArrayList<>();

        for (Category category : returnData) {
            if (category.level == 1) {
                rootCategoryList.add(category);
            }
        }

        return rootCategoryList;
    }

    /**
     * Squash category structure into a flat list.
     */
    private static ArrayList<Category> squashCategories(ArrayList<Category> categories) {
        ArrayList<Category> returnList = new ArrayList<>();

        for (Category category : categories) {
            returnList.add(category);
            if (category.children.size() > 0) {
                returnList.addAll(squashCategories(category.children));
            }
        }

        return returnList;
    }
}
