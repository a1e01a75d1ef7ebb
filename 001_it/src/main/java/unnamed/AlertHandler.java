package unnamed;

import java.awt.Window;
import java.util.List;

/**
 * The alert cell of a pricing row as its alert runnables see it: an alert or errors raise the
 * level the row shows and go to the desk's alerts under the tool's unit.
 */
public interface AlertHandler {
    /** An alert (its time and text); silent keeps it off the desk's alerts. */
    void raiseAlsAlert(String time, String text, boolean silent, Window frame, String unit);

    /** An error (its time and text). */
    void raiseErrsAlert(String time, String text, boolean silent, Window frame, String unit);

    /** Errors, each "time, text". */
    void raiseErrsList(List errors, boolean silent, Window frame, String unit);
}
