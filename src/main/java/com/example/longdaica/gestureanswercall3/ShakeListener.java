package com.example.longdaica.gestureanswercall3;

/**
 * Told by ShakeDetector when the phone is shaken.
 */
public interface ShakeListener {
    /**
     * Called at most once per shake. Readings in the following half second are ignored.
     */
    void onShake();
}
