/*
 * Single-method callback for back presses that returns a boolean to its caller.
 */
package net.zenrabex.controller.custom;

public interface OnBackPressListener {
    boolean onBackPressed();
}
