/*
 * Drives an action bar with a search box whose hint shows a hot word, a QR scan button and a chat
 * button. Once the view exists, refreshHint asks HotWordsManager for hot words under the stored
 * categoryId, and onHotWordsLoaded puts the first one in the hint. The same categoryId decides
 * whether tapping search opens the plain trends screen or a search scoped to that category. The
 * chat button opens chat only when MeiqiaManager's permission check passes; after a permission
 * request, onRequestPermissionsResult opens chat if the grant arrives.
 */
package com.p3c1000.app.activities.common.actionbar;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.activities.common.BaseFragment;
import com.p3c1000.app.activities.common.QrCodeScanActivity;
import com.p3c1000.app.activities.search.TrendsActivity;
import com.p3c1000.app.models.SearchOptions;
import com.p3c1000.app.utils.HotWordsManager;
import com.p3c1000.app.utils.MeiqiaManager;

import java.util.List;

public class HomeActionBarFragment extends BaseFragment implements View.OnClickListener {
    TextView search;
    /**
     * Category used by the last hint refresh; null or empty makes a search tap open the unscoped
     * trends screen.
     */
    private String categoryId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_action_bar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // search is assigned before getTrends runs, since the hot-words callback writes its hint.
        search = (TextView) view.findViewById(R.id.search_bar);
        view.findViewById(R.id.scan_qr_code).setOnClickListener(this);
        view.findViewById(R.id.search_bar).setOnClickListener(this);
        view.findViewById(R.id.message).setOnClickListener(this);

        getTrends();
    }

    void onHotWordsLoaded(List<String> trends) {
        if (trends == null || trends.isEmpty()) {
            // An empty hint replaces any word left from an earlier category when no hot words come
            // back.
            search.setHint("");
        } else {
            search.setHint(trends.get(0));
        }
    }

    private void getTrends() {
        refreshHint(null);
    }

    public void refreshHint(String categoryId) {
        this.categoryId = categoryId;
        // The category is stored before the request, so a search tap uses the new category even
        // before the hint arrives.
        HotWordsManager.getInstance().getHotWords(getContext(), this.categoryId,
                result -> onHotWordsLoaded(result), null);
    }

    /**
     * Request code passed to MeiqiaManager's permission check and matched again in
     * onRequestPermissionsResult.
     */
    final static int PERMISSIONS_REQUEST_CHAT_CALL = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_qr_code:
                startActivity(new Intent(getActivity(), QrCodeScanActivity.class));
                break;
            case R.id.search_bar:
                // For example, after refreshHint(null) this opens TrendsActivity directly; after
                // refreshHint with a category id, the search intent carries that id.
                if (TextUtils.isEmpty(categoryId)) {
                    startActivity(new Intent(getActivity(), TrendsActivity.class));
                } else {
                    SearchOptions options = new SearchOptions();
                    options.setCategoryId(categoryId);
                    startActivity(TrendsActivity.newSearchIntent(getActivity(), options));
                }
                break;
            case R.id.message:
                // When the check returns false nothing opens here; the chat may open later from
                // onRequestPermissionsResult under the same request code.
                if (MeiqiaManager.checkPermission(getActivity(), PERMISSIONS_REQUEST_CHAT_CALL)) {
                    MeiqiaManager.startChatActivity(getActivity());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CHAT_CALL:
                // Only the first result is read; an empty array, as when the request is
                // interrupted, opens nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    MeiqiaManager.startChatActivity(getActivity());
                }
                break;
        }
    }
}
