/*
 * Adapter with empty beforeTextChanged and onTextChanged that leaves afterTextChanged abstract, so
 * subclasses implement only that callback.
 */
package pnv.pnv2.able;

import android.text.TextWatcher;

/** A TextWatcher for fields that only act once the text changed (afterTextChanged). */
public abstract class MyTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
