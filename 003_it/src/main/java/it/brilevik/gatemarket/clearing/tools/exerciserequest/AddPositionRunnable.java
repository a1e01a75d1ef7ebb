/*
 * Event-thread task, queued by ExerciseRequestTool for each accepted by-positions reply, that
 * loads one position map into the positions frame's panel with 0 as second argument.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import java.util.Map;

class AddPositionRunnable implements Runnable {
    final Map positionMap;
    final ExerciseRequestTool tool;

    AddPositionRunnable(ExerciseRequestTool tool, Map aMap) {
        this.tool = tool;
        positionMap = aMap;
    }

    @Override
    public void run() {
        tool.positionsToolFrame.getPanel().loadData(positionMap, 0);
    }
}
