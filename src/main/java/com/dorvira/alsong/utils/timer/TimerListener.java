package com.dorvira.alsong.utils.timer;

/** Told when the sleep timer ends (TimerSelectCallback's "off" too). */
public interface TimerListener {
    void hideTimerView();
}
