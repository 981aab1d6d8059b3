// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    private float phaseX = 1f;

    /** Charts are drawn at once (no animation frames), so the phase is 1 after animateXY. */
    public void animateXY(int durationX, int durationY) {
        // Both durations are ignored, unlike MPAndroidChart, which animates the phase from 0 to 1
        // over them.
        phaseX = 1f;
    }

    public float getPhaseX() {
        return phaseX;
    }
}
