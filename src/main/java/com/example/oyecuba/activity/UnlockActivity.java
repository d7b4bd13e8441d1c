/*
 * Lock screen that compares a typed PIN with the one stored under "pin" in preferences, drawing
 * one dot per typed character across four TextViews. A match opens MainActivity, carrying over any
 * shared EXTRA_TEXT, and finishes this screen; a mismatch clears the input and shows an error.
 */
package com.example.oyecuba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.example.oyecuba.R;
import com.example.oyecuba.databinding.ActivityUnlockBinding;
import com.example.oyecuba.util.ViewUtil;

public class UnlockActivity extends BaseActivity implements TextWatcher {

    private ActivityUnlockBinding binding;
    private TextView[] textViews;
    private String pin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_unlock);

        binding.setHandler(new UnlockHandler());

        binding.pin.addTextChangedListener(this);

        textViews = new TextView[]{binding.numberOne, binding.numberTwo, binding.numberThree, binding.numberFour};

        ViewUtil.setElevation(binding.container, 10);

        pin = preferences.getString("pin", "");
    }

    private void attemptUnlock() {

        if (pin.equals(binding.pin.getText().toString())) {
            Intent intent = new Intent(this, MainActivity.class);

            if (getIntent().hasExtra(Intent.EXTRA_TEXT))
                intent.putExtra(Intent.EXTRA_TEXT, getIntent().getStringExtra(Intent.EXTRA_TEXT));

            startActivity(intent);
            // finish removes the lock screen from the back stack, so going back from MainActivity
            // does not return here.
            finish();
        } else {
            // Clearing the text fires onTextChanged, which wipes the dots and shows the hint
            // again.
            binding.pin.getText().clear();
            binding.pin.setError(getString(R.string.error_invalid_pin));
        }
    }

    /**
     * Makes the view focusable, in touch mode too, before requesting focus; a null view is
     * ignored.
     */
    public static void setFocus(EditText view) {
        if (view == null)
            return;

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public void showSoftKeyboard(EditText view) {
        if (view == null)
            return;

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // All slots are blanked before redrawing so that deleted characters disappear; three typed
        // digits, for example, fill the first three slots.
        for (TextView view : textViews)
            view.setText("");

        for (int i = 0; i < s.length(); i++)
            textViews[i].setText("●");

        binding.hint.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public class UnlockHandler {
        public void next() {
            attemptUnlock();
        }

        /**
         * Focus comes first and the keyboard second, so typed digits go to the pin field.
         */
        public void setFocusPin() {
            setFocus(binding.pin);
            showSoftKeyboard(binding.pin);
        }
    }
}
