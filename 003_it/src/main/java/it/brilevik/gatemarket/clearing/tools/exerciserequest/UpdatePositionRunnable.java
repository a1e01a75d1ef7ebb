/*
 * Event-thread task that loads one series-position reply into the series dialog panel; the tool
 * passes the inquiry's lastPortion flag as append.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.util.Map;

class UpdatePositionRunnable implements Runnable {
    final Map positionMap;
    final boolean append;
    final ExerciseRequestTool tool;

    UpdatePositionRunnable(ExerciseRequestTool tool, Map map, boolean pend) {
        this.tool = tool;
        positionMap = map;
        append = pend;
    }

    @Override
    public void run() {
        tool.exerciseRequestToolFrame.getDialogPanel().loadSeriesFromMap(positionMap,
                append);
    }
}
