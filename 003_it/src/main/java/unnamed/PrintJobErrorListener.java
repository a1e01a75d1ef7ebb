package unnamed;

import java.awt.Component;

import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;
import javax.swing.JOptionPane;

/**
 * It is used to communicate on GUI the process of the printing job.
 */
public class PrintJobErrorListener implements PrintJobListener {

    /**
     * Parent component for the dialogs; the tool id selects the message bundle used for their
     * texts.
     */
    private Component owner;
    private String toolId;

    /**
     * Set once the job has reported its data sent, completion, cancellation or failure.
     */
    private boolean jobEnded;

    /**
     * Create an instance of this receiver.
     *
     * @param owner the container for the message.
     * @param toolId the tool whose messages are shown.
     */
    public PrintJobErrorListener(Component owner, String toolId) {
        this.owner = owner;
        this.toolId = toolId;
    }

    /**
     * Warn the user when the transfering of data from source to printer has
     * been completed. Displays an information message.
     *
     * @param jobevent The printjob event.
     */
    @Override
    public void printDataTransferCompleted(PrintJobEvent jobevent) {
        jobEnded = true;
        // Every callback shows the same two message keys and differs only in the dialog type, so
        // the user sees the same text for each event.
        JOptionPane.showMessageDialog(owner, ResourceBundleRegistry.getString(toolId, "INVALID_QTY_MESSAGE"), ResourceBundleRegistry.getString(toolId, "ERROR"),
        JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Warn the user when the printing job has been cancelled. Displays an error
     * message.
     *
     * @param jobevent The printjob event.
     */
    @Override
    public void printJobCanceled(PrintJobEvent jobevent) {
        jobEnded = true;
        // Cancellation is shown as an error dialog.
        JOptionPane.showMessageDialog(owner, ResourceBundleRegistry.getString(toolId, "INVALID_QTY_MESSAGE"), ResourceBundleRegistry.getString(toolId, "ERROR"),
        JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn the user when the printing job has been completed. Displays an
     * information message.
     *
     * @param jobevent The printjob event.
     */
    @Override
    public void printJobCompleted(PrintJobEvent jobevent) {
        jobEnded = true;
        JOptionPane.showMessageDialog(owner, ResourceBundleRegistry.getString(toolId, "INVALID_QTY_MESSAGE"), ResourceBundleRegistry.getString(toolId, "ERROR"),
        JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Warn the user when the printing job has failed. Displays an error
     * message.
     *
     * @param jobevent The printjob event.
     */
    @Override
    public void printJobFailed(PrintJobEvent jobevent) {
        jobEnded = true;
        JOptionPane.showMessageDialog(owner, ResourceBundleRegistry.getString(toolId, "INVALID_QTY_MESSAGE"), ResourceBundleRegistry.getString(toolId, "ERROR"),
        JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warn the user when the printjob will deliver no more events. Displays an error
     * message.
     *
     * @param jobevent The printjob event.
     */
    @Override
    public void printJobNoMoreEvents(PrintJobEvent jobevent) {
        // This event also fires after a normal completion, so the error dialog is shown only
        // when the job did not report how it ended.
        if (!jobEnded) {
            JOptionPane.showMessageDialog(owner, ResourceBundleRegistry.getString(toolId, "INVALID_QTY_MESSAGE"), ResourceBundleRegistry.getString(toolId, "ERROR"),
            JOptionPane.ERROR_MESSAGE);
        }
        jobEnded = false;
    }

    /**
     * Warn the user that there is a problem with the printing process. Displays
     * a warning message.
     *
     * @param jobevent The printjob event.
     */
    @Override
    public void printJobRequiresAttention(PrintJobEvent jobevent) {
        // The warning dialog type is used only for this event.
        JOptionPane.showMessageDialog(owner, ResourceBundleRegistry.getString(toolId, "INVALID_QTY_MESSAGE"), ResourceBundleRegistry.getString(toolId, "ERROR"),
        JOptionPane.WARNING_MESSAGE);
    }
}
