package unnamed;

import it.brilevik.gatemarket.gui.ui.table.RowFilter;

/**
 * Receives the filters when the filter dialog is confirmed, applied or cancelled.
 *
 */
public interface DialogListener
{
    /**
     * The array is empty when no tab is active or the manager is busy.
     */
    public void onConfirm(RowFilter[] allRules);

    public void onCancel();

    /**
     * Same rule array as onConfirm; the dialog stays open.
     */
    public void onApply(RowFilter[] allRules);
}
