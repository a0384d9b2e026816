/*
 * Contract for objects that want a callback on every timer tick.
 */
package com.app;

public interface MatchTimerListener {

    void onMatchTimeUpdate();
}
