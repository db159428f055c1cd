/*
 * Lets a form learn whether all its fields hold text. addAllEditText adds a watcher to each field;
 * after every edit, the watcher checks the whole group and passes the result to the shared
 * listener. The listener sits in a static field, so the last setChangeListener call serves every
 * group. Edits made before a listener is set report nothing.
 */
package com.telvavio.ship.sdk.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.telvavio.ship.sdk.callback.IEditTextChangeListener;

/**
 * Watches a group of fields and tells the listener whether every one of them holds text.
 */
public class WorksSizeCheckUtil {
    private static IEditTextChangeListener mChangeListener;

    public static void setChangeListener(IEditTextChangeListener changeListener) {
        mChangeListener = changeListener;
    }

    public static class textChangeListener {
        private EditText[] editTexts;

        /**
         * The button is the one the fields enable; the listener set by setChangeListener does it.
         */
        public textChangeListener(Button button) {
        }

        public textChangeListener addAllEditText(EditText... editTexts) {
            // allNotEmpty reads this same array on each edit, so the whole group is rechecked, not
            // just the field that changed.
            this.editTexts = editTexts;
            for (EditText editText : editTexts) {
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (mChangeListener != null) {
                            mChangeListener.textChange(allNotEmpty());
                        }
                    }
                });
            }
            return this;
        }

        private boolean allNotEmpty() {
            for (EditText editText : editTexts) {
                // Trimming makes a field of only spaces count as empty.
                if (editText.getText().toString().trim().length() == 0) {
                    return false;
                }
            }
            return true;
        }
    }
}
