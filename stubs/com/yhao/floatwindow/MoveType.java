/* Stand-in for FloatWindow (not served): whether and how the floating view can be dragged. */
package com.yhao.floatwindow;

public class MoveType {
    /** Cannot be dragged. */
    public static final int fixed = 0;
    /** Dragged freely, slides to the nearer side edge when dropped. */
    public static final int active = 2;
    /** Like active. */
    public static final int slide = 3;
}
