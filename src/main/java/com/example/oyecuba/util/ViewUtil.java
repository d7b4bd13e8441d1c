/*
 * Static helpers that build and drive the app's dialogs and fill common views. The progress and
 * count-down builders return dialogs unshown. The caller shows them and then updates them through
 * the accessors, which find the progress_bar, dialog_message and text_time views inside the dialog
 * by id. The error, alert and confirm helpers show their dialog at once in a title-less window
 * with a transparent background. The date helpers share one formatter, and HTML text goes through
 * the same version-dependent fromHtml branch.
 */
package com.example.oyecuba.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.example.oyecuba.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewUtil {

    /**
     * Shared by dateRange and formatDate. The pattern gives the abbreviated weekday, a two-digit
     * day and the abbreviated month, in the default locale read when the class loads.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM", Locale.getDefault());

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void hideActionBar(AppCompatActivity activity) {
        // getSupportActionBar() returns null when the activity's theme has no action bar, and this
        // call then throws NullPointerException.
        activity.getSupportActionBar().hide();
    }

    /**
     * Not cancelable, so a back press does not close it and the caller must dismiss it. It is
     * returned unshown.
     */
    public static AlertDialog getIndeterminateDialog(Context context, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_indeterminate, null, false);
        TextView txtVwTitle = view.findViewById(R.id.dialog_title);
        txtVwTitle.setText(title);
        builder.setView(view);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * The bar starts at 0 against the layout's max. After show(), move it with setProgress and
     * setSecondaryProgress and change the text with setMessage.
     */
    public static AlertDialog getProgressDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_linear_loading, null, false);
        TextView txtVwTitle = view.findViewById(R.id.dialog_title);
        txtVwTitle.setText(title);
        TextView txtVwMsg = view.findViewById(R.id.dialog_message);
        txtVwMsg.setText(message);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        builder.setView(view);
        builder.setCancelable(false);
        return builder.create();
    }


    /**
     * This accessor and the ones after it look the view up through the dialog's installed content,
     * which show() installs. Called earlier, the lookup yields null and the next line throws.
     */
    public static int getMax(AlertDialog alertDialog) {
        ProgressBar progressBar = alertDialog.findViewById(R.id.progress_bar);
        return progressBar.getMax();
    }

    public static int getProgress(AlertDialog alertDialog) {
        ProgressBar progressBar = alertDialog.findViewById(R.id.progress_bar);
        return progressBar.getProgress();
    }

    public static void setProgress(AlertDialog alertDialog, int progress) {
        ProgressBar progressBar = alertDialog.findViewById(R.id.progress_bar);
        progressBar.setProgress(progress);
    }

    public static void setSecondaryProgress(AlertDialog alertDialog, int secondProgress) {
        ProgressBar progressBar = alertDialog.findViewById(R.id.progress_bar);
        progressBar.setSecondaryProgress(secondProgress);
    }

    public static void setMessage(AlertDialog alertDialog, String message) {
        TextView messageView = alertDialog.findViewById(R.id.dialog_message);
        messageView.setText(message);
    }

    /**
     * Sized to wrap its content, closable by a back press, and dismissed by the bt_close view.
     */
    public static void showErrorDialog(Context context, String message) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCancelable(true);

        // Copying the window's current attributes keeps everything but the size. They are applied
        // only after show(), along with a transparent window background, so only the layout's own
        // drawing is visible.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView textViewMessage = dialog.findViewById(R.id.message);
        textViewMessage.setText(message);
        dialog.findViewById(R.id.bt_close).setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * message is parsed as HTML, and a null title keeps whatever text the layout defines. The
     * optional listener is told of the dismissal however it happens: the close icon or a back
     * press.
     */
    public static void showAlertDialog(Context context, String title, String message,
                                       OnDismissOrCloseListener dismissOrCloseListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_resume);
        dialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        if (title != null) {
            TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
            dialogTitle.setText(title);
        }

        TextView mensaje = dialog.findViewById(R.id.dialog_message);
        // The flags overload of fromHtml exists from Android N, and older versions use the
        // one-argument form. The same branch recurs in showConfirmDialog and setHtmlText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mensaje.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT));
        } else {
            mensaje.setText(Html.fromHtml(message));
        }
        ImageView btnClose = dialog.findViewById(R.id.bt_close);

        btnClose.setOnClickListener(view -> dialog.dismiss());
        if (dismissOrCloseListener != null) {
            // Hooked to dismissal rather than to the close icon, so it fires on every way the
            // dialog closes.
            dialog.setOnDismissListener(dialogInterface -> dismissOrCloseListener.onDismissOrClose());
        }
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * The bar is set to 1 before its max becomes seconds, and the time text reads 0 until the
     * first incrementProgressBy call. For example, with seconds 10 the bar starts at 1 of 10. Not
     * cancelable, and returned unshown.
     */
    public static AlertDialog getCountDownDialog(Context context, String message, int seconds) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.count_down_dialog_view, null, false);
        TextView txtVwTime = v.findViewById(R.id.text_time);
        txtVwTime.setText("0");
        TextView txtVwMsg = v.findViewById(R.id.text_message);
        txtVwMsg.setText(message);
        ProgressBar progressBar = v.findViewById(R.id.progress_bar);
        progressBar.setProgress(1);
        progressBar.setMax(seconds);
        builder.setView(v);
        builder.setCancelable(false);
        return builder.create();
    }

    /**
     * The remaining time is computed from the progress read before the increment. With max 10 and
     * the initial progress 1, a call with val 1 moves the bar to 2 and shows 9. The bar itself
     * clamps progress at max.
     */
    public static void incrementProgressBy(AlertDialog alertDialog, int val) {
        ProgressBar progressBar = alertDialog.findViewById(R.id.progress_bar);
        TextView textView = alertDialog.findViewById(R.id.text_time);
        int progress = progressBar.getProgress();
        int max = progressBar.getMax();
        progressBar.setProgress(progress + val);
        textView.setText(String.valueOf(max - progress));
    }

    /**
     * When a listener is given, the dialog stays open until that listener dismisses the Dialog it
     * receives; without one, the button simply dismisses. The close icon and bt_cancel both go to
     * cancelListener. A back press dismisses without calling either listener.
     */
    public static void showConfirmDialog(Context context, String title, String msg,
                                         DialogClickListener cancelListener, DialogClickListener acceptListener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm);
        dialog.setCancelable(true);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        TextView dialogTitle = dialog.findViewById(R.id.dialog_title);
        dialogTitle.setText(title);
        TextView mensaje = dialog.findViewById(R.id.dialog_message);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mensaje.setText(Html.fromHtml(msg, Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT));
        } else {
            mensaje.setText(Html.fromHtml(msg));
        }
        ImageView btnClose = dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.onClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        Button btnCancel = dialog.findViewById(R.id.bt_cancel);
        btnCancel.setOnClickListener(view -> {
            if (cancelListener != null) {
                cancelListener.onClick(dialog);
            } else {
                dialog.dismiss();
            }

        });
        Button btnAccept = dialog.findViewById(R.id.bt_accept);
        btnAccept.setOnClickListener(view -> {
            if (acceptListener != null) {
                acceptListener.onClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Elevation exists only from API 21, and older versions are left unchanged. The 10 dp passes
     * through ColorUtil.convertDpToPixel before use.
     */
    public static void balanceElevation(Context context, View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(ColorUtil.convertDpToPixel(10, context));
        }
    }

    public static void updateBalance(Context context, TextView txtBalance, String balance) {
        // balance must parse as a double: Double.valueOf throws NumberFormatException on
        // non-numeric text and NullPointerException on null. The balance_value string resource
        // formats the number.
        txtBalance.setText(context.getString(R.string.balance_value, Double.valueOf(balance)));
    }

    public static void updateWelcome(TextView welcome, String name) {
        // Only the first space-separated word is kept. A name made only of spaces splits into an
        // empty array, so the whole name is used. An empty name gives one empty word.
        String[] splitName = name.split(" ");
        String title = "";
        if (splitName.length > 0) {
            title = splitName[0];
        } else {
            title = name;
        }
        // Built as HTML so that the name renders in bold.
        setHtmlText(welcome, String.format("¡Buen día <b>%s</b>!", title));
    }

    public static void dateRange(TextView dateRange, Date inDate, Date outDate) {
        // The view keeps its previous text unless both dates are present.
        if (inDate != null && outDate != null) {
            dateRange.setText(String.format("%s - %s", formatter.format(inDate), formatter.format(outDate)));
        }
    }

    public static void formatDate(TextView dateView, Date date) {
        // A null date leaves the previous text in place.
        if (date != null) {
            dateView.setText(formatter.format(date));
        }
    }

    /**
     * From API 21 the value is applied as a dp elevation. Below that, the given drawable resource
     * replaces the background instead.
     */
    public static void setElevation(View view, float value, int respDrawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(view, value);
        } else {
            view.setBackgroundResource(respDrawable);
        }
    }

    public static void setElevation(View view, float value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view.setElevation(ColorUtil.convertDpToPixel(value, view.getContext()));
        }
    }

    public static void setHtmlText(TextView view, String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_MODE_COMPACT));
        } else {
            view.setText(Html.fromHtml(html));
        }
    }

    /**
     * Receives the dialog, so the handler decides whether to dismiss it or keep it open.
     */
    public interface DialogClickListener {
        void onClick(Dialog dialog);
    }

    /**
     * Called from the alert dialog's dismiss listener, with no arguments.
     */
    public interface OnDismissOrCloseListener {
        void onDismissOrClose();
    }
}
