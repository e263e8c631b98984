/*
 * Serves hot-word lists to callers through Volley listeners, answering from memory when it can and
 * otherwise fetching with Requests.getTrends. The private getHotWords is the single path: it asks
 * fromCache for the list matching the category and syrazo flag, and passes a non-empty hit
 * straight to the listener. On a miss it parses the server reply, stores a non-empty result in the
 * matching slot, and reports it. A non-OK server reply becomes a VolleyError carrying the message
 * for its error code, and the caller's errorListener is also handed to getTrends directly.
 */
package com.p3c1000.app.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.p3c1000.app.models.HotWords;
import com.p3c1000.app.network.Requests;
import com.p3c1000.app.network.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lazy singleton that caches hot words in memory, kept separately for the syrazo list, for each
 * category, and for the common list.
 */
public final class HotWordsManager {
    private HotWordsManager() {}

    private static HotWordsManager instance;

    private List<String> syrazoHotWords = new ArrayList<>();

    private List<String> commonHotWords = new ArrayList<>();

    /**
     * Keyed by non-empty category; a null or empty category uses commonHotWords instead.
     */
    private HashMap<String, List<String>> categoryHotWordsMap = new HashMap<>();

    @SuppressWarnings("WeakerAccess")
    public static HotWordsManager getInstance() {
        if (instance == null) {
            instance = new HotWordsManager();
        }
        return instance;
    }

    /**
     * A null or empty category reads and fills the common list.
     */
    public void getHotWords(
            final Context context,
            final String category,
            Response.Listener<List<String>> listener,
            Response.ErrorListener errorListener
    ) {
        getHotWords(context, category, false, listener, errorListener);
    }

    public void getSyrazoHotWords(
            final Context context,
            Response.Listener<List<String>> listener,
            Response.ErrorListener errorListener
    ) {
        getHotWords(context, null, true, listener, errorListener);
    }

    private void getHotWords(
            final Context context,
            final String category,
            final boolean fromSyrazo,
            final Response.Listener<List<String>> listener,
            final Response.ErrorListener errorListener
    ) {
        // Null and an empty list both count as a miss, so the initially empty syrazo and common
        // lists trigger a fetch.
        List<String> hotWords = fromCache(category, fromSyrazo);

        if (hotWords != null && !hotWords.isEmpty()) {
            if (listener != null) {
                // A cache hit calls the listener before this method returns.
                listener.onResponse(hotWords);
            }
        } else {
            Requests.getTrends(category, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ResponseParser parser = new ResponseParser(response);
                    if (parser.isOk()) {
                        List<String> hotWords;

                        // The syrazo list also uses the getTrends request with a null category and
                        // differs only in the parser.
                        if (fromSyrazo) {
                            hotWords = HotWords.parseSyrazo(parser.getData());
                        } else {
                            hotWords = HotWords.parse(parser.getData());
                        }

                        // An empty or null parse is not cached, so the next call fetches again.
                        if (hotWords != null && !hotWords.isEmpty()) {
                           if (fromSyrazo) {
                               syrazoHotWords = hotWords;
                           } else if (!TextUtils.isEmpty(category)) {
                               categoryHotWordsMap.put(category, hotWords);
                           } else {
                               commonHotWords = hotWords;
                           }
                        }

                        // The listener gets the parsed list even when it is null or empty.
                        if (listener != null) {
                            listener.onResponse(hotWords);
                        }
                    } else {
                        if (errorListener != null) {
                            // Maps the server error code to a localized message; an unknown code
                            // gives the undefined-error text.
                            errorListener.onErrorResponse(new VolleyError(
                                    context.getString(Errors.descriptionRes(parser.getErrorCode()))
                            ));
                        }
                    }
                }
            }, errorListener);
        }
    }

    /**
     * Returns null for a category that has never been fetched; the syrazo and common lists start
     * empty rather than null.
     */
    private List<String> fromCache(String category, boolean syrazo) {
        if (syrazo) {
            return syrazoHotWords;
        } else {
            List<String> hotWords = null;
            // Same category rule as the store in getHotWords, so lookups and stores hit the same
            // slot.
            if (!TextUtils.isEmpty(category)) {
                hotWords = categoryHotWordsMap.get(category);
            } else {
                hotWords = commonHotWords;
            }

            return hotWords;
        }
    }
}
