package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *This is the dialog where is put the progress view of download. This is opened
 * after requesting report for download. It has a progress bar, which uses an
 * integer to indicate a value, however when the file is larger than
 * Integer.MAX_VALUE bytes the value can't be hold into this data structure.
 * therefore the value is divided with a power of 10. The exponent is stored
 * in a field of this class.
 *
 */

public class DownloadProgressDialog extends JDialog {
    // The title of this dialog box.
    private String title;
    // The owner of this box.
    private InfoReportToolFrame owner;
    // the progress BAR.
    private JProgressBar progBar;
    //This is a line of string indicating the elapsed time.
    JLabel elapsed;
    //This is a line of string indicating the remaining time.
    JLabel remaining;
    //The status of the downloading.
    private JLabel status;
    //The state machine of this dialog box.
    private String state;
    //The button in this dialog box. It has two functions:
    //1. break during the download
    //2. close this box when the download has stoped
    private JButton stopCloseButton;
    //the file size
    long fileSize;

    //here it`s the power of 10 while dividing the sizes for progress bar
    private int divpow;

    //downloaded size in bytes
    long downloadedSize;
    //The status of this box : is it used for downloading?
    private boolean downloading;
    //The timer for auto refreshing
    private TimerTask timerTask;
    /**
     * Kept for the dialog's lifetime. Each start() schedules a new task on it, and stop() cancels
     * only that task.
     */
    private Timer timer;

    //the start time of the download
    long startTime;

    //The costants for the downloading
    public static final String STATE_START = "Waiting for response";
    /**
     * setState compares these constants by reference (==), so callers must pass the constants
     * themselves. A built string such as "Error (x)" matches none of them.
     */
    public static final String STATE_WAITING = "Waiting for report";
    public static final String STATE_DOWNLOADING = "Downloading report";
    public static final String STATE_DOWNLOADED = "Download completed";
    public static final String STATE_OPENING = "Opening report";
    public static final String STATE_INTERRUPTED = "Download interrupted";
    public static final String STATE_BROKEN = "Download broken";
    public static final String STATE_COMPLETED = "Completed";
    public static final String STATE_ERROR = "Error";


    /**
     * This is the constructor of the class. Creates the dialog and
     * builds its layout.
     *
     * @param owner The owner of this frame.
     * @param title The title of this frame.
     */
    public DownloadProgressDialog(InfoReportToolFrame owner, String title) {
        super(owner, title, false);
        this.title = title;
        this.owner = owner;
        buildLayout(owner);
    }

    /**
     * This function builds the layout of this panel.
     * @param owner The owner of this frame.
     */
    private void buildLayout(Frame owner) {
        // Closing by the window's X is disabled, so the user must use the Stop/Close button.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        downloading = false;
        timer = new Timer();

        JPanel savePanel = new JPanel(new BorderLayout());
        JPanel gridPanel = new JPanel(new GridLayout(4, 1));

        JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel progPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel elapsedPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel remainsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        gridPanel.add(statusPanel);
        gridPanel.add(progPanel);
        gridPanel.add(elapsedPanel);
        gridPanel.add(remainsPanel);

        Dimension labelDim = new Dimension(200, 20);
        Dimension barDim = new Dimension(200, 20);
        statusPanel.add(new JLabel("Status: "));
        status = new JLabel();
        status.setMinimumSize(labelDim);
        status.setPreferredSize(labelDim);
        statusPanel.add(status);

        progBar = new JProgressBar();
        progBar.setMinimum(0);
        progBar.setMinimumSize(barDim);
        progBar.setPreferredSize(barDim);
        progPanel.add(new JLabel("Progress "));
        progPanel.add(progBar);
        elapsedPanel.add(new JLabel("Elapsed time: "));
        elapsed = new JLabel();
        elapsed.setMinimumSize(labelDim);
        elapsed.setPreferredSize(labelDim);
        elapsedPanel.add(elapsed);
        remainsPanel.add(new JLabel("Remaining time: "));
        remaining = new JLabel();
        remaining.setMinimumSize(labelDim);
        remaining.setPreferredSize(labelDim);
        remainsPanel.add(remaining);
        JPanel buttonsPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        stopCloseButton = new JButton();
        buttonsPanel.add(stopCloseButton);
        // The button reads Break while downloading and Close otherwise. This is kept in step with
        // the downloading flag.
        updateStopCloseText();
        stopCloseButton.addActionListener(new DownloadDialogListener(this));

        savePanel.add(gridPanel, BorderLayout.CENTER);
        savePanel.add(buttonsPanel, BorderLayout.SOUTH);
        getContentPane().add(savePanel);
        setResizable(false);
        pack();
        setLocationRelativeTo(owner);
    }

    private void updateStopCloseText() {
        if (downloading) {
            stopCloseButton.setText("Break");
        } else {
            stopCloseButton.setText("Close");
        }
    }

    // need this function to re-enable the close button
    public void enableCloseButton() {
    	stopCloseButton.setEnabled(true);
    }

    /**
     * The logic on clicking the button of stop/close.
     */
    final void onStopCloseClicked() {
        // Break disables the button until a failure handler calls enableCloseButton. Close only
        // hides the dialog, which notifies the tool.
        if (downloading) {
            stopCloseButton.setEnabled(false);
            owner.getTool().abortDownload();
        } else {
            this.setVisible(false);
        }
    }

    public void setTitleSuffix(String suffix) {
        super.setTitle(title + suffix);
    }

    /**
     * The progress bar needs an int maximum, so the size is divided by 10^divpow until it fits.
     * Example: 5,000,000,000 does not survive the int cast, so divpow becomes 1 and the maximum is
     * 500,000,000. Unparseable input gives size 0 and a maximum of 0.
     */
    public void setFileSize(String size) {
        try {
            fileSize = Long.parseLong(size);
        } catch (NumberFormatException e) {
            fileSize = 0;
        }
        int maximum = (int) fileSize;
        divpow = 0;
        while (maximum != fileSize) {
            divpow++;
            maximum = (int) (fileSize / Math.pow(10, divpow));
        }
        progBar.setMaximum(maximum);
    }

    /**
     * Repeating the same state does nothing. BROKEN after INTERRUPTED is ignored, so an
     * interruption keeps its label.
     */
    public void setState(String state) {
        if (this.state == state ||
                (this.state == STATE_INTERRUPTED && state == STATE_BROKEN)) {
            return;
        }
        this.state = state;
        status.setText(state);
        if (this.state == STATE_DOWNLOADED || this.state == STATE_OPENING) {
            downloading = false;
            updateStopCloseText();
            stop();
            // JProgressBar clamps this to the maximum, which fills the bar whatever divpow is.
            progBar.setValue(Integer.MAX_VALUE);
            remaining.setText("00:00:00");
        }
        if (this.state == STATE_INTERRUPTED || this.state == STATE_ERROR || this.state == STATE_COMPLETED) {
            // stop() needs a timerTask, so start() must have run before any of these states is
            // set.
            stop();
        }
        if (this.state == STATE_COMPLETED) {
            // Hiding the dialog also calls owner.getTool().downloadDialogClosed().
            this.setVisible(false);
        }
        if (this.state == STATE_BROKEN) {
            // A broken download restarts the count from zero and redraws at once.
            downloadedSize = 0;
            addDownloadedBytes(0);
            refreshOnEventThread();
        }
    }

    /**
     * The detailed string never equals the ERROR constant, so setState does not stop the timer.
     * That is why stop() is called here.
     */
    public void setStateWithDetail(String state, String detail) {
        setState(state + " (" + detail + ")");
        if (state == STATE_ERROR) {
            stop();
        }
    }

    /**
     * Resets the count and start time, then schedules a refresh at once and every 1000 ms after
     * that.
     */
    public void start() {
        downloadedSize = 0;
        downloading = true;
        updateStopCloseText();
        enableCloseButton();
        startTime = (new Date()).getTime();
        setState(STATE_START);

        timerTask = new ProgressTimerTask(this);
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(timerTask, 0, 1000);
    }

    /**
     * This function peforms an explicit refresh on the panel and the
     * indicators. This function is called by a time task every second.
     * (@see timerTask)
     */
    final void refreshOnEventThread() {
        // The timer runs on its own thread, so Swing updates are handed to the event thread unless
        // already on it.
        Runnable updateDone = new RemainingTimeUpdater(this);
        if (SwingUtilities.isEventDispatchThread()) {
            updateDone.run();
        } else {
            SwingUtilities.invokeLater(updateDone);
        }
    }

    private void stop() {
        timerTask.cancel();
        downloading = false;
        updateStopCloseText();
    }

    /**
     * The count is capped at fileSize and scaled by the same 10^divpow as the maximum. Example:
     * with divpow 1, 1,234 bytes shows as 123.
     */
    public void addDownloadedBytes(long bytes) {
        downloadedSize += bytes;
        if (downloadedSize > fileSize) {
            downloadedSize = fileSize;
        }
        progBar.setValue((int) (downloadedSize / Math.pow(10, divpow)));
    }

    @Override
    public void dispose() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dispose();
    }

    @Override
    public void setVisible(
            boolean visible) {
        super.setVisible(visible);
        if(!visible){                                   
            owner.getTool().downloadDialogClosed();
        }
    }


    /**
     * This function fromats the given time to a string which is displayed
     * on the view.
     * @param elapsedTime The time wants to be formatted.
     * @return The string of formatted time like 12:00:00.
     */
    public String formatElapsed(long elapsedTime) {
        // Example: 3,725,000 ms is 3725 s, which gives "01:02:05". Hours do not wrap, and a
        // fraction of a second is dropped.
        String fmt = String.format("%%0%dd", 2); // "%02d" e.g.
        elapsedTime /= 1000;
        String sec = String.format(fmt, elapsedTime % 60);
        String min = String.format(fmt, (elapsedTime % 3600) / 60);
        String hrs = String.format(fmt, (elapsedTime / 3600));
        return hrs + ":" + min + ":" + sec;
    }
}
