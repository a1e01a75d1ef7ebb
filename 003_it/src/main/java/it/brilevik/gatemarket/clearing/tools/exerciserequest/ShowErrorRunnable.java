/*
 * Event-thread task that shows an error dialog for a failed inquiry, parented to the by-positions
 * frame when byPositions is set and to the series frame otherwise.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import javax.swing.JOptionPane;

import unnamed.ResourceBundleRegistry;

class ShowErrorRunnable implements Runnable {
    final boolean byPositions;
    final String message;
    final String errorDetail;
    final ExerciseRequestTool tool;

    ShowErrorRunnable(ExerciseRequestTool tool, boolean byPositions, String message,
                      String errorDetail) {
        this.tool = tool;
        this.byPositions = byPositions;
        this.message = message;
        this.errorDetail = errorDetail;
    }

    @Override
    public void run() {
        // The error code passed as message is the body; the title joins the generic error text and
        // errorDetail, which the tool fills with the inquiry type.
        JOptionPane.showMessageDialog(byPositions ?
                                      tool.positionsToolFrame :
                                      tool.exerciseRequestToolFrame,
                                      message,
                                      ResourceBundleRegistry.getString(
                "MSG_ERROR_MESSAGE_GENERAL") + " " + errorDetail,
                                      JOptionPane.ERROR_MESSAGE);
    }
}
