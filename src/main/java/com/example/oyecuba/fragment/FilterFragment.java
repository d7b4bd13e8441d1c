/*
 * Shows a full-width dialog with no title for editing the history filter owned by the host
 * HistoryActivity, and reloads the history when the user applies or clears it. onCreate reads the
 * rates through the activity's helper to build parallel arrays of amount labels and values, plus
 * display labels for the fixed state keys. onCreateView copies the activity filter into the text
 * fields and into local selection lists. Date pickers and multi-choice dialogs then change only
 * these local copies. Search writes them back with setFilter before calling loadHistory, and clear
 * resets the filter instead, so the host must be a HistoryActivity because onCreate casts to it.
 */
package com.example.oyecuba.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.HistoryActivity;
import com.example.oyecuba.adapter.HistoryAdapter;
import com.example.oyecuba.adapter.HistoryFilter;
import com.example.oyecuba.model.Rate;
import com.example.oyecuba.util.ErrorUtil;
import com.example.oyecuba.util.ViewUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FilterFragment extends DialogFragment implements View.OnClickListener {

    private HistoryActivity activity;

    /**
     * Dates picked during this dialog session. They stay null until a picker sets them, and in
     * that case setFilter keeps whatever date the filter already had.
     */
    Date startDate = null;
    Date endDate = null;

    AppCompatAutoCompleteTextView nameTextView;
    EditText startDateText;
    EditText endDateText;
    EditText mountText;
    EditText stateText;

    /**
     * Working copies of the chosen amounts and state keys. They are seeded from the filter in
     * onCreateView and written back only by setFilter.
     */
    List<Object> selectedMounts;
    List<Object> selectedStates;
    /**
     * mountsLabels and mounts are parallel by rate index, and statesLabels parallels states. A
     * dialog's checkedItems index maps straight into them.
     */
    private CharSequence[] mountsLabels;
    private CharSequence[] statesLabels;
    private int[] mounts;
    private String[] states = new String[]{"sent", "processing", "success", "failed", "scheduled", "canceled", "pending"};

    private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (HistoryActivity) getActivity();
        selectedMounts = new ArrayList<>();
        selectedStates = new ArrayList<>();

        try {
            // If the query throws SQLException, initLabels gets an empty list, so the amount
            // picker offers no items while the state labels are still built.
            List<Rate> rates = activity.getHelper().getAllRates();
            initLabels(rates);
        } catch (SQLException e) {
            initLabels(new ArrayList<>());
            ViewUtil.showErrorDialog(activity, ErrorUtil.convertErrorMessage(e));
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setCancelable(true);
        return d;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_recharge_filter, container, false);

        nameTextView = view.findViewById(R.id.name);
        startDateText = view.findViewById(R.id.start_date);
        endDateText = view.findViewById(R.id.end_date);
        mountText = view.findViewById(R.id.mount);
        stateText = view.findViewById(R.id.status);

        ImageButton bt_close = view.findViewById(R.id.bt_close);
        Button bt_filter_clear = view.findViewById(R.id.bt_clear);
        Button bt_filter_search = view.findViewById(R.id.bt_search);

        // Prefill every field from the activity's current filter so the dialog opens showing the
        // active criteria.
        HistoryFilter filter = activity.filter;
        nameTextView.setText(filter.name);

        if (filter.startDate != null) startDateText.setText(formatter.format(filter.startDate));

        if (filter.endDate != null) endDateText.setText(formatter.format(filter.endDate));

        // Add into the local lists instead of aliasing them, so picker edits leave the filter
        // untouched until search.
        selectedMounts.addAll(filter.mounts);
        selectedStates.addAll(filter.states);

        fillEditText(mountText, filter.mounts);
        fillEditText(stateText, filter.states);

        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        mountText.setOnClickListener(this);
        stateText.setOnClickListener(this);

        bt_close.setOnClickListener(this);
        bt_filter_clear.setOnClickListener(this);
        bt_filter_search.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_date:
            case R.id.end_date:
                showDialogDatePicker((EditText) view);
                break;
            case R.id.mount:
            case R.id.status:
                showMultiSelectDialog((EditText) view);
                break;
            case R.id.bt_close:
                dismiss();
                break;
            // Clear skips setFilter, so nothing picked in this dialog is kept.
            case R.id.bt_clear:
                activity.filter.clear();
                activity.loadHistory();
                dismiss();
                break;
            case R.id.bt_search:
                // The filter must be written before loadHistory reads it.
                setFilter();
                activity.loadHistory();
                dismiss();
                break;
        }
    }

    /**
     * Fills mounts and mountsLabels from rates in list order, and maps each state key to its
     * display text through HistoryAdapter.getStatus. An empty rates list leaves both amount arrays
     * with length zero.
     */
    private void initLabels(List<Rate> rates) {
        mounts = new int[rates.size()];
        mountsLabels = new CharSequence[rates.size()];
        for (int i = 0; i < rates.size(); i++) {
            Rate rate = rates.get(i);
            // Line breaks become spaces so each choice fits one row, e.g. "A\r\nB" shows as "A B".
            mountsLabels[i] = rate.getProductDescription().replace("\r\n", " ");
            mounts[i] = rate.getReceiveAmount();
        }

        statesLabels = new CharSequence[states.length];
        for (int i = 0; i < states.length; i++) {
            statesLabels[i] = HistoryAdapter.getStatus(states[i]);
        }

    }

    private void showMultiSelectDialog(final EditText editText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The id of the tapped field decides which label, value and selection arrays this dialog
        // uses.
        CharSequence[] labels = editText.getId() == R.id.mount ? mountsLabels : statesLabels;
        final boolean[] checkedItems = new boolean[labels.length];

        if (editText.getId() == R.id.mount) {
            for (int i = 0; i < mounts.length; i++) {
                // mounts[i] is boxed to Integer for contains, so an item is pre-checked only when
                // the list holds an Integer with equal value.
                if (selectedMounts.contains(mounts[i])) {
                    checkedItems[i] = true;
                }
            }
        } else {
            for (int i = 0; i < states.length; i++) {
                if (selectedStates.contains(states[i])) {
                    checkedItems[i] = true;
                }
            }
        }

        // The dialog writes the checked state straight into checkedItems
        builder.setMultiChoiceItems(labels, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            }
        });
        // Accept rebuilds the selection in index order from checkedItems. Cancel just closes, and
        // the edits are lost because checkedItems belongs to this dialog only.
        builder.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<Object> selected = editText.getId() == R.id.mount ? selectedMounts : selectedStates;

                selected.clear();
                for (int i = 0; i < checkedItems.length; i++) {
                    if (checkedItems[i]) {

                        if (editText.getId() == R.id.mount) {
                            selected.add(mounts[i]);
                        } else {
                            selected.add(states[i]);
                        }

                    }
                }

                fillEditText(editText, selected);
            }
        });

        builder.setNeutralButton(R.string.cancel, null);

        builder.show();
    }

    /**
     * Amounts are joined as they are, e.g. [10, 20] becomes "10, 20". State keys are first turned
     * into display labels. An empty list leaves the field empty.
     */
    private void fillEditText(EditText editText, List<Object> items) {
        if (editText.getId() == R.id.mount) {
            editText.setText(TextUtils.join(", ", items));
        } else {
            List<Object> labels = new ArrayList<>();
            for (Object item : items) {
                labels.add(HistoryAdapter.getStatus(item.toString()));
            }
            editText.setText(TextUtils.join(", ", labels));
        }

    }

    private void showDialogDatePicker(final EditText editText) {
        DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // Only the date is set here, so the time of day keeps the current clock time until
                // the fields below replace it.
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);

                // The start bound is set to 00:00:00 and the end bound to 23:59:59, so picking the
                // same day for both covers that whole day.
                if (editText.getId() == R.id.start_date) {
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    startDate = calendar.getTime();
                } else if (editText.getId() == R.id.end_date) {
                    calendar.set(Calendar.HOUR_OF_DAY, 23);
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    endDate = calendar.getTime();
                }

                editText.setText(formatter.format(calendar.getTime()));
            }
        };

        // The picker opens on today, or for the end date on the start date picked in this session,
        // if any.
        Calendar now = Calendar.getInstance();

        if (editText.getId() == R.id.end_date && startDate != null) {
            now.setTime(startDate);
        }

        DatePickerDialog dpDialog = new DatePickerDialog(activity, onDateSetListener,
                now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpDialog.show();
    }

    /**
     * Copies the dialog state into the shared filter. The name is always overwritten, and empty
     * text becomes "". The state and amount lists are replaced by clearing and refilling them, and
     * the dates change only when picked.
     */
    private void setFilter() {
        HistoryFilter filter = activity.filter;
        filter.name = nameTextView.getText().toString();

        if (startDate != null) {
            filter.startDate = startDate;
        }

        if (endDate != null) {
            filter.endDate = endDate;
        }

        filter.states.clear();
        filter.states.addAll(selectedStates);

        filter.mounts.clear();
        filter.mounts.addAll(selectedMounts);
    }

}
