/*
 * Shows a full-width dialog, hosted by HistoryActivity, with the number of history entries in each
 * state for a date range. The range starts as the current week's Sunday to Saturday. Tapping
 * either date opens a picker, and the result replaces that bound, redraws the range text and
 * reruns the count. Counts come from the activity's helper inside an AsyncTask and are written
 * into seven text views when it finishes. A SQLException yields all zeros.
 */
package com.example.oyecuba.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.HistoryActivity;
import com.example.oyecuba.util.StringUtil;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ResumeFragment extends DialogFragment implements View.OnClickListener {

    private HistoryActivity activity;
    private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

    private TextView startDateView;
    private TextView endDateView;
    private TextView successTextView;
    private TextView failedTextView;
    private TextView sentTextView;
    private TextView processingTextView;
    private TextView scheduledTextView;
    private TextView canceledTextView;
    private TextView pendingTextView;

    /**
     * Range bounds read by the background query and used by the picker as its initial day. Both
     * are set in onCreate before any view uses them.
     */
    private Date startDate;
    private Date endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (HistoryActivity) getActivity();
        // The default range is this week's Sunday through Saturday, as computed by
        // StringUtil.getDayOfWeek.
        startDate = StringUtil.getDayOfWeek(Calendar.SUNDAY, true);
        endDate = StringUtil.getDayOfWeek(Calendar.SATURDAY, false);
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
        View view = inflater.inflate(R.layout.dialog_resume_history, container, false);

        startDateView = view.findViewById(R.id.start_date);
        endDateView = view.findViewById(R.id.end_date);
        successTextView = view.findViewById(R.id.count_success);
        failedTextView = view.findViewById(R.id.count_failed);
        sentTextView = view.findViewById(R.id.count_sent);
        processingTextView = view.findViewById(R.id.count_processing);
        scheduledTextView = view.findViewById(R.id.count_scheduled);
        canceledTextView = view.findViewById(R.id.count_canceled);
        pendingTextView = view.findViewById(R.id.count_pending);
        ImageView bt_close = view.findViewById(R.id.bt_close);

        bt_close.setOnClickListener(v -> dismiss());
        startDateView.setOnClickListener(this);
        endDateView.setOnClickListener(this);

        // The count views are looked up above, so they exist by the time onPostExecute writes to
        // them.
        setRangeText();
        updateValues();

        return view;
    }

    /**
     * Each call starts a new task that reads the current startDate and endDate. It then fills the
     * seven count views.
     */
    private void updateValues() {

        new AsyncTask<Void, Void, Resume>() {

            @Override
            protected Resume doInBackground(Void... voids) {
                try {
                    return activity.getHelper().getResume(startDate, endDate);
                } catch (SQLException e) {
                    // On a database error every count shows 0, and no message is displayed.
                    return new Resume(0, 0, 0, 0, 0, 0, 0);
                }
            }

            @Override
            protected void onPostExecute(Resume resume) {
                successTextView.setText(String.valueOf(resume.getSuccess()));
                failedTextView.setText(String.valueOf(resume.getFailed()));
                sentTextView.setText(String.valueOf(resume.getSent()));
                processingTextView.setText(String.valueOf(resume.getProcessing()));
                scheduledTextView.setText(String.valueOf(resume.getScheduled()));
                canceledTextView.setText(String.valueOf(resume.getCanceled()));
                pendingTextView.setText(String.valueOf(resume.getPending()));
            }


        }.execute();
    }

    private void setRangeText() {

        startDateView.setText(formatter.format(startDate));
        endDateView.setText(formatter.format(endDate));
    }

    private void showDialogDatePicker(final TextView editText) {
        // As in the filter dialog, the start bound becomes 00:00:00 and the end bound 23:59:59 of
        // the picked day.
        DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, day) -> {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);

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

            // Every pick redraws both dates and recounts with the new range.
            setRangeText();
            updateValues();
        };

        // The picker opens on the current value of the tapped bound, e.g. on Saturday for the end
        // date by default.
        Calendar now = Calendar.getInstance();

        if (editText.getId() == R.id.start_date) {
            now.setTime(startDate);
        } else {
            now.setTime(endDate);
        }

        DatePickerDialog dpDialog = new DatePickerDialog(activity, onDateSetListener,
            now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpDialog.show();
    }

    /**
     * Only the two date views use this listener, because the close button has its own lambda.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_date:
            case R.id.end_date:
                showDialogDatePicker((TextView) view);
                break;
        }
    }

}
