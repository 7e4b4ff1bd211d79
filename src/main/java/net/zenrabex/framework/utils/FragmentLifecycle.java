package net.zenrabex.framework.utils;

/**
 * Pause and resume hooks for fragments; onSendScreenName defaults to doing nothing.
 */
public interface FragmentLifecycle {

    void onPauseFragment();

    void onResumeFragment();

    default void onSendScreenName() {

    }
}
