/*
 * Plain holder with public fields and no logic; whatever builds the ranking fills them directly.
 */
package com.belrebex.framework.vo.pedometer;

/**
 * One row of the step ranking: type 0 is the current user's own row at the top, 1 a ranked member.
 */
public class PedometerItem {
    public String uid;
    public String name;
    public int rank;
    public int stepCount;
    public int type;
}
