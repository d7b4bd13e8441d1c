/*
 * Two-step PIN entry: four digits typed into the pin field are mirrored as dots in four TextViews.
 * The next button keeps the first entry, and a matching second entry is stored in preferences
 * under "pin". The first field tracks the step, and the settings flag decides what happens on
 * success or cancel: outside settings mode both continue to MainActivity with this screen's
 * extras; in settings mode the screen only closes.
 */
package com.example.oyecuba.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.example.oyecuba.databinding.ActivityPinBinding;
import com.example.oyecuba.util.ViewUtil;

public class PinActivity extends BaseActivity implements TextWatcher {

    private ActivityPinBinding binding;
    private TextView[] textViews;
    private boolean settings;
    /**
     * Null during the first entry; it holds the first PIN once next has accepted four digits. The
     * title hints in onTextChanged change only while it is null.
     */
    private String first = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pin);
        binding.setHandler(new PinHandler());

        // Dot slots in display order; updateDigits marks slot i for the character at index i.
        textViews = new TextView[]{
                binding.numberOne,
                binding.numberTwo,
                binding.numberThree,
                binding.numberFour
        };

        // Outside settings mode, finishing opens MainActivity; in settings mode it only closes
        // this screen.
        settings = getIntent().getBooleanExtra("is_settings", false);

        ViewUtil.hideActionBar(this);
        ViewUtil.setElevation(binding.container, 10.0f);

        binding.pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                updateDigits(charSequence.toString());

                if (first == null) {
                    //  it's the first screen
                    String pin = binding.pin.getText().toString();
                    // Picks the title from the length, e.g. 2 digits shows the digit-count hint
                    // and 4 shows the continue prompt.
                    if (pin.length() == 0) {
                        binding.title.setText(getString(R.string.pin_code));
                    } else if (pin.length() < 4) {
                        binding.title.setText(getString(R.string.pin_digits_count));
                    } else if (pin.length() == 4) {
                        binding.title.setText(getString(R.string.pin_touch_continue));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Clears every slot and then marks one per character, e.g. "12" fills the first two. The hint
     * is visible only when the value is empty.
     */
    private void updateDigits(String value) {
        for (TextView textView : textViews) {
            textView.setText("");
        }

        for (int i = 0; i < value.length(); i++) {
            textViews[i].setText("●");
        }

        if (TextUtils.isEmpty(value)) {
            binding.hint.setVisibility(View.VISIBLE);
        } else {
            binding.hint.setVisibility(View.GONE);
        }
    }

    private void changePin() {
        String pin = binding.pin.getText().toString();
        // With fewer than four digits nothing happens and no error is shown.
        if (pin.length() == 4) {
            if (first == null) {
                first = pin;
                binding.title.setText(getString(R.string.pin_confirm));
                // Clearing the field fires onTextChanged, but first is already set, so the confirm
                // title stays.
                binding.pin.setText("");
                updateDigits("");
                binding.next.setText(getString(R.string.accept).toUpperCase());
            } else {
                // On a mismatch first is kept, so each retry is compared against the same first
                // PIN.
                if (pin.equals(first)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("pin", pin);
                    editor.apply();

                    if (!settings) {
                        // putExtras copies every incoming extra, such as EXTRA_TEXT passed on by
                        // LoginActivity, into the MainActivity intent.
                        startActivity(new Intent(PinActivity.this, MainActivity.class).putExtras(getIntent()));
                    }
                    finish();
                } else {
                    binding.pin.setError(getString(R.string.pin_mismatch));
                }
            }
        }
    }

    public static void setFocus(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    public void showSoftKeyboard(EditText editText) {
        if (editText == null)
            return;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    public class PinHandler {
        public void next() {
            changePin();
        }

        /**
         * Leaves without storing a PIN, but otherwise navigates the same way as a confirmed PIN.
         */
        public void cancel() {
            if (!settings) {
                Intent intent = new Intent(PinActivity.this, MainActivity.class).putExtras(getIntent());
                startActivity(intent);
            }
            finish();
        }

        /**
         * The focusable flags are set before focus is requested, and then the soft keyboard is
         * asked to show for the field.
         */
        public void setFocusPin() {
            setFocus(binding.pin);
            showSoftKeyboard(binding.pin);
        }
    }
}
