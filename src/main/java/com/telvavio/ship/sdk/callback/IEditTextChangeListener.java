/*
 * Callback that receives whether a text field currently holds any text.
 */
package com.telvavio.ship.sdk.callback;

public interface IEditTextChangeListener {
    void textChange(boolean hasText);
}
