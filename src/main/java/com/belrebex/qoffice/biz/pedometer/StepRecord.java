/*
 * Serializable record of one day's steps, with a goal and an optional profile, from which it
 * derives calories through PedometerCalculator.calculateEnergy.
 */
package com.belrebex.qoffice.biz.pedometer;

import com.belrebex.framework.vo.pedometer.PedometerProfile;

import java.io.Serializable;

public class StepRecord implements Serializable {
    public long recordTime;
    public int steps;
    public PedometerProfile profile;
    public int goal = 8000;

    // Defaults are used while no profile is available
    public long getWeight() {
        return profile != null ? profile.weight : 45;
    }

    public long getHeight() {
        return profile != null ? profile.height : 160;
    }

    public long getSteps() {
        return steps;
    }

    public double getCalories() {
        // Without a profile the calculation uses weight 45, height 160 and isMan false.
        return PedometerCalculator.calculateEnergy(getWeight(), getHeight(), getSteps(), profile != null && profile.isMan);
    }
}
