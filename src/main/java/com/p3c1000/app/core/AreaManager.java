/*
 * Loads the area hierarchy once per process into static state and serves it from there. The flat
 * list from the server is stored in Preferences as an AreaPack, then buildAreas indexes it by id
 * and by code, links parents and children, and keeps the level-1 areas as roots. preload downloads
 * and stores the list when none is stored, getAll returns the roots, and getFullName walks a
 * code's ancestor chain. getFullName finds nothing until getAll or preload has built the indexes.
 */
package com.p3c1000.app.core;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.android.volley.VolleyError;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;
import com.p3c1000.app.utils.ParcelableUtil;
import com.p3c1000.app.utils.Toasts;
import com.p3c1000.app.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AreaManager {

    private static final String RAW_AREAS = "row_areas";

    private static ArrayList<Area> areas = new ArrayList<>();

    /**
     * Guards against a second build, which would add duplicate roots and duplicate child links.
     */
    private static boolean isBuilt = false;

    /**
     * 3000 is only an initial capacity; the index grows as needed.
     */
    private static SparseArray<Area> areaIndexes = new SparseArray<>(3000);

    private static Map<String, Integer> codeIndexes = new HashMap<>(3000);

    private AreaManager() {
    }

    /**
     * Callers check isDataSourceSet first, so stored bytes exist when this runs.
     */
    private static void buildAreas(Context context) {
        byte[] bytes = Preferences.getBytes(context, RAW_AREAS);
        List<Area> raw = ParcelableUtil.unmarshal(bytes, AreaPack.CREATOR).get();

        // Build indexes.
        for (Area item : raw) {
            areaIndexes.put(item.getId(), item);
            codeIndexes.put(item.getCode(), item.getId());
        }

        // Build parenting relationships.
        for (Area item : raw) {
            // An area whose parentId matches no id stays without a parent.
            Area parent = areaIndexes.get(item.getParentId());
            if (parent != null) {
                item.setParent(parent);
                item.getParent().addChild(item);
            }
        }

        // Build final areas.
        for (Area item : raw) {
            // Only level-1 areas become roots; deeper areas are reached through children.
            if (item.getLevel() == 1) {
                areas.add(item);
            }
        }

        isBuilt = true;
    }

    public static ArrayList<Area> getAll(Context context) {
        if (isBuilt) return areas;
        // Without stored data this returns a new empty list and builds nothing, so a later preload
        // can still build.
        if (!isDataSourceSet(context)) return new ArrayList<>();

        buildAreas(context);

        return areas;
    }

    /**
     * Joins names from the root down to the given area with no separator. Example: a code for an
     * area whose parent is B and grandparent A gives name(A) + name(B) + name(area). An unknown
     * code, or a call before the indexes are built, gives an empty string.
     */
    public static String getFullName(String code) {
        Integer id = codeIndexes.get(code);
        if (id == null) return "";

        Area area = areaIndexes.get(id);
        if (area == null) return "";

        String fullName = area.getName();

        while (area.hasParent()) {
            // 重组地区名称字符串
            fullName = area.getParent().getName() + fullName;

            area = area.getParent();
        }

        return fullName;
    }

    private static boolean isDataSourceSet(Context context) {
        return Preferences.getBytes(context, RAW_AREAS) != null;
    }

    /**
     * When data is stored, the listener runs before this returns; otherwise it runs from the
     * request callback, and only on success. API and network errors show a toast and never call
     * the listener.
     */
    public static void preload(Context context, View view, final OnCompletedListener listener) {
        if (isDataSourceSet(context)) {
            if (!isBuilt) {
                buildAreas(context);
            }
            listener.onCompleted();
            return;
        }

        final Dialog dialog = ViewUtils.newProgressDialog(context, false);

        Requests.getAreas((JSONObject resp) -> {
            dialog.dismiss();

            ResponseParser parser = new ResponseParser(resp);
            if (parser.isOk()) {
                setDataSource(context, parser.getDataArray());
                buildAreas(context);

                listener.onCompleted();
            } else {
                Toasts.showError(context, parser.getErrorCode());
            }
        }, (VolleyError error) -> {
            dialog.dismiss();

            Toasts.showNetworkError(context, error);
        });
    }

    private static void setDataSource(Context context, JSONArray respData) {
        // Keeps data that is already stored, so the first stored list is the one kept.
        if (respData == null || isDataSourceSet(context)) return;

        ArrayList<Area> rawAreas = new ArrayList<>();

        for (int i = 0; i < respData.length(); i++) {
            JSONObject json = respData.optJSONObject(i);
            rawAreas.add(new Area(json));
        }

        // Areas are stored as parsed, with no parent or child links.
        Preferences.set(context, RAW_AREAS, new AreaPack(rawAreas));
    }

    public interface OnCompletedListener {
        void onCompleted();
    }
}
