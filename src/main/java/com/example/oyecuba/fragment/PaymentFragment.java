/*
 * Shows a full-width dialog, hosted by ResellerActivity, that collects an amount, a note and a
 * billing type for the item at the "position" argument. The data-bound layout gets a
 * PaymentHandler, whose save runs isValidFields and only then addPayment. addPayment passes the
 * values to the activity's showConfirmPayment. selectedBilling holds the chosen index across the
 * picker and the save.
 */
package com.example.oyecuba.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.example.oyecuba.R;
import com.example.oyecuba.activity.ResellerActivity;
import com.example.oyecuba.databinding.DialogPaymentBinding;

public class PaymentFragment extends DialogFragment {

	private ResellerActivity activity;
	private int position;

	private DialogPaymentBinding binding;

	/**
	 * BILLING_LABELS and BILLING_IDS are parallel, so index 1, "Débito", sends billing id 4.
	 */
	private static final CharSequence[] BILLING_LABELS = {"Pago", "Débito"};
	private static final int[] BILLING_IDS = {1, 4};
	/**
	 * Index into both billing arrays. It starts at the first entry.
	 */
	private int selectedBilling = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = (ResellerActivity) getActivity();
		// Falls back to -1 when there are no arguments or no "position" key.
		position = getArguments() != null ? getArguments().getInt("position", -1) : -1;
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
		binding = DataBindingUtil.inflate(inflater, R.layout.dialog_payment, container, false);
		binding.note.setHint(getString(R.string.note));
		binding.billingType.setText(BILLING_LABELS[selectedBilling]);
		binding.setHandler(new PaymentHandler());

		return binding.getRoot();
	}

	/**
	 * Relies on isValidFields having already accepted the amount. Otherwise parseDouble would
	 * throw here.
	 */
	private void addPayment() {
		String mountStr = binding.mount.getText().toString();
		String note = binding.note.getText().toString();

		int billingId = BILLING_IDS[selectedBilling];
		activity.showConfirmPayment(position, billingId, Double.parseDouble(mountStr), note);
	}

	/**
	 * Checks the note first and then the amount, marking every failing field with an error. Focus
	 * goes to the last failure found, so the amount wins over the note. An input of "0" gives
	 * error_less_mount, and "abc" throws in parsing and gives error_invalid_mount.
	 */
	private boolean isValidFields() {
		String mountStr = binding.mount.getText().toString();
		String note = binding.note.getText().toString();
		boolean isValid = true;
		View focusView = null;

		if (TextUtils.isEmpty(note)) {
			binding.note.setError(getString(R.string.error_field_required));
			isValid = false;
			focusView = binding.note;
		}

		if (TextUtils.isEmpty(mountStr)) {
			binding.mount.setError(getString(R.string.error_field_required));
			focusView = binding.mount;
			isValid = false;
		} else {
			try {
				double mount = Double.parseDouble(mountStr);

				if (mount <= 0) {
					binding.mount.setError(getString(R.string.error_less_mount));
					focusView = binding.mount;
					isValid = false;
				}
			} catch (Exception e) {
				binding.mount.setError(getString(R.string.error_invalid_mount));
				focusView = binding.mount;
				isValid = false;
			}
		}

		// Every path that sets isValid to false also sets focusView, so it is non-null here.
		if (!isValid) {
			focusView.requestFocus();
		}

		return isValid;
	}

	/**
	 * Set on the binding in onCreateView, so its public methods are the actions the layout can
	 * call.
	 */
	public class PaymentHandler {

		public void pickBilling() {
			new AlertDialog.Builder(activity).setTitle("Seleccione el tipo de pago")
				.setSingleChoiceItems(BILLING_LABELS, selectedBilling, (dialog, item) -> {
					binding.billingType.setText(BILLING_LABELS[item]);
					selectedBilling = item;
					dialog.dismiss();
				}).create().show();
		}

		public void save() {
			if (!isValidFields()) {
				return;
			}
			addPayment();
		}

		public void close() {
			dismiss();
		}

	}

}
