/*
 * Declares handlers for a left click and a right click.
 */
package net.zenrabex.controller.qna;

public interface INavigationQAOnClick {
    void onLeftClick();
    void onRightClick();
}
