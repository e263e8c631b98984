/*
 * A bottom-anchored dialog that holds a DataPicker created in the constructor, so the adapter and
 * selection can be set before the dialog is shown. onCreate inflates the layout, adds the picker,
 * stretches the window to the screen width at the bottom, and wires the cancel and finish buttons
 * to onClick. Finish passes the picker's current indexes to the listener and then dismisses;
 * cancel dismisses without calling it.
 */
package cn.com.syrazo.locations;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class DataPickerDialog<T> extends Dialog implements View.OnClickListener {

    private Context context;
    private DataPicker<T> dataPicker;
    private OnDataSelectedListener listener;

    public DataPickerDialog(Context context) {
        this(context, R.style.Theme_Dialog_Bottom);
    }

    private DataPickerDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        // The back key does not cancel the dialog; the two buttons dismiss it.
        setCancelable(false);
        dataPicker = new DataPicker<>(context);
    }

    public DataPicker getDataPicker() {
        return dataPicker;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_select_division_cancel) {
            dismiss();
        } else if (id == R.id.dialog_select_division_finish) {
            if (listener != null) {
                listener.onDataSelected(dataPicker.getSelectedIndexes());
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_division_picker);
        RelativeLayout group = (RelativeLayout) findViewById(R.id.division_picker);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The picker is added here and not in the constructor, because the container exists only
        // after setContentView.
        group.addView(dataPicker, layoutParams);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The width is set in pixels to the display width, so the sheet spans the screen.
            params.width = context.getResources().getDisplayMetrics().widthPixels;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        findViewById(R.id.dialog_select_division_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_select_division_finish).setOnClickListener(this);
    }

    public void setAdapter(DataPickerAdapter<T> adapter) {
        dataPicker.setAdapter(adapter);
    }

    public void setOnDataSelectedListener(OnDataSelectedListener listener) {
        this.listener = listener;
    }

    public void updateDataSelection(int[] indexes) {
        // The wheels are moved without notifying the picker's own listener; an adapter must be set
        // first.
        dataPicker.setSelectedIndexes(indexes);
    }

    public interface OnDataSelectedListener {
        void onDataSelected(int[] indexes);
    }

}
