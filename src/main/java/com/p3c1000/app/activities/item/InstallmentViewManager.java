/*
 * Fills a given installment section with an optional prepay line and one row per installment
 * program, and can grey the whole section out behind a warning. The constructor applies the title
 * styling once, based on the style constant. bindData may be called again and again because it
 * clears the old rows first, and setEnabled works apart from binding.
 */
package com.p3c1000.app.activities.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p3c1000.app.R;
import com.p3c1000.app.models.Installment;
import com.p3c1000.app.utils.FormatUtils;
import com.p3c1000.app.utils.ViewUtils;

class InstallmentViewManager {

    /**
     * Style selectors for the constructor; only STYLE_SELECT_PROPERTIES changes the title text and
     * colour, while any other value keeps the layout's own.
     */
    static int STYLE_ITEM_DETAIL = 0;
    static int STYLE_SELECT_PROPERTIES = 1;

    private ViewGroup installmentView;
    private TextView unsupportedWarning;
    private LinearLayout programsLayout;
    private TextView prepay;

    InstallmentViewManager(ViewGroup installmentView, int style) {
        this.installmentView = installmentView;
        TextView title = (TextView) installmentView.findViewById(R.id.title);
        Context context = installmentView.getContext();
        if (context != null && style == STYLE_SELECT_PROPERTIES) {
            title.setText(R.string.applicable_installment_programs);
            title.setTextColor(ContextCompat.getColor(context, R.color.text));
        }
        unsupportedWarning = (TextView) installmentView.findViewById(R.id.warning);
        prepay = (TextView) installmentView.findViewById(R.id.prepay);
        programsLayout = (LinearLayout) installmentView.findViewById(R.id.programs);
    }

    /**
     * A null installment hides the whole section, and a null context leaves the views untouched.
     * Program rows are rebuilt from scratch on each call, inflated with the container as parent
     * but not attached, so addView sets their order.
     */
    void bindData(Installment installment) {
        Context context = installmentView.getContext();
        if (context == null) {
            return;
        }
        if (installment == null) {
            installmentView.setVisibility(View.GONE);
            return;
        }
        installmentView.setVisibility(View.VISIBLE);
        if (installment.isNeedPrepay()) {
            prepay.setVisibility(View.VISIBLE);
            prepay.setText(FormatUtils.getPrepay(context, installment.getPrepay()));
        } else {
            prepay.setVisibility(View.GONE);
        }
        programsLayout.removeAllViews();
        for (Installment.Program program : installment.getPrograms()) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_item_detail_installment, programsLayout, false);
            TextView programView = (TextView) view.findViewById(R.id.program);
            TextView feeView = (TextView) view.findViewById(R.id.fee);
            ViewUtils.styleItemDetailInstallmentProgram(context, programView, program.getPayEachPeriod(), program.getPeriodCount());
            feeView.setText(FormatUtils.getInstallmentFee(context, program.getFee()));
            programsLayout.addView(view);
        }
    }

    /**
     * Disabling shows the unsupported warning and disables the prepay line and every program row,
     * recursively.
     */
    void setEnabled(boolean enabled) {
        unsupportedWarning.setVisibility(enabled ? View.GONE : View.VISIBLE);
        prepay.setEnabled(enabled);
        ViewUtils.setEnabledRecursively(programsLayout, enabled);
    }
}
