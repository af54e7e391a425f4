/*
 * Holds static formulas that turn step counts, height and weight into stride, distance, energy and
 * per-type coefficients. Each static method is plain arithmetic on its arguments and the constants
 * here, so callers need no instance. Stride length feeds both the distance and the energy
 * formulas, so changing a stride ratio changes both results.
 */
package com.belrebex.qoffice.biz.pedometer;

public class PedometerCalculator {
    //步频走路系数
    private static final double WALK_COEFF = 0.708;
    //步频跑步系数
    private static final double RUN_COEFF = 0.517;
    //卡路里系数
    private static final double CALORIE_FACTOR = 0.75031498;
    //标准步长系数
    private static final double BASE_STEP_FACTOR = 1.02784823;

    //男士步长
    private static final float MALE_STRIDE_RATIO = 0.415f;
    //女士步长
    private static final float FEMALE_STRIDE_RATIO = 0.413f;

    //走路的MET系数
    private static final float MET_FACTOR = 12.5f;

    public static final int TYPE_WALK = 0;
    public static final int TYPE_CLIMB = 1;
    public static final int TYPE_RUN = 2;
    public static final int TYPE_CYCLE = 3;

    //基准频率
    private static final double SPEED_BASE = 1407d;
    private static final double RATE_BASE = 1564d;

    private float userHeight;
    private float stepLength;

    /**
     * Picks a linear factor for the activity type. A type outside the four constants leaves the
     * coefficient at 1, so the result is 1 whatever v is. Walk and cycle share one multiplier:
     * 1000 gives 7.79 for either.
     */
    public static double convertByType(double v, int type) {
        double coefficient = 1;
        switch (type) {
            case TYPE_WALK:
                coefficient = walkFactor(v);
                break;
            case TYPE_RUN:
                coefficient = runFactor(v);
                break;
            case TYPE_CYCLE:
                coefficient = cycleFactor(v);
                break;
            case TYPE_CLIMB:
                coefficient = climbFactor(v);
                break;
        }
        return coefficient;
    }

    public static double walkFactor(double v) {
        return 0.00779d * v;
    }

    public static double climbFactor(double v) {
        return 0.11397d * v;
    }

    public static double runFactor(double v) {
        return 0.00246d * v;
    }

    public static double cycleFactor(double v) {
        return 0.00779d * v;
    }

    /**
     * Stride is a fixed fraction of height, in the same unit as height. A height of 170 gives
     * about 70.55 for male and 70.21 for female.
     */
    public static float strideLength(long height, boolean male) {
        if (male)
            return MALE_STRIDE_RATIO * height;
        else
            return FEMALE_STRIDE_RATIO * height;
    }

    public void setStepLength(float stepLength) {
        this.stepLength = stepLength;
    }

    /**
     * With coeff equal to SPEED_BASE and count 100, the result is about 11.3. A count of 0 gives
     * an infinite double rather than an exception, because 100d / count is floating-point
     * division.
     */
    public static double estimateSpeed(long count, double coeff) {
        return coeff / SPEED_BASE * (100d / count) * 11.3f;
    }

    public static double estimateRate(long count, double coeff) {
        // Same shape as estimateSpeed but scaled to 100, so coeff 1564 with count 100 yields 100.
        return coeff / RATE_BASE * (100d / count) * 100d;
    }

    public static double toCalories(double weight) {
        return MET_FACTOR * weight;
    }

    //公里数
    public static double distanceMeters(long height, long steps, boolean male) {
        // For height 170, 10000 steps and male, 10000 * 70.55 / 100000 gives about 7.055. The sum
        // is done in float and widened to double on return.
        return (steps * strideLength(height, male)) / 100000f;
    }

    public static double calculateEnergy(long weight, long height, long steps, boolean male) {
        // For weight 60, height 170, 10000 steps and male, 10000 * 60 * 0.75031498 * 70.55 /
        // 100000 gives about 317.6.
        return (steps * weight * CALORIE_FACTOR * strideLength(height, male)) / 100000d;
    }

}
