/*
 * Event-thread task, queued by ExerciseRequestTool on an OnBehalfOf broker message, that passes
 * the message's MarketId value to the series panel's refreshMarkets.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

class SelectSeriesRunnable implements Runnable {
    final String seriesId;
    final ExerciseRequestTool tool;

    SelectSeriesRunnable(ExerciseRequestTool tool, String seriesId) {
        this.tool = tool;
        this.seriesId = seriesId;
    }

    @Override
    public void run() {
        tool.exerciseRequestToolFrame.getDialogPanel().refreshMarkets(seriesId);
    }
}
