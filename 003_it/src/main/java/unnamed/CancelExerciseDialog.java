/*
 * Dialog hosting an exercise-request history panel. showRequests passes rows chosen for
 * cancellation to that panel, and updateSelection forwards results reported later to the same
 * panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class CancelExerciseDialog extends BaseDialog {

    public CancelExerciseDialog(final Frame parent, final String title,
			    final boolean modal, final ToolWindow context) {
        super(parent, title, modal);

        // The panel field is inherited. It is created here only if it is still null after the base
        // constructor runs.
        if (multipleSelectionDialogPanel == null) {
            multipleSelectionDialogPanel=new ExerciseRequestHistoryPanel(context, this);
        }

        getContentPane().add(multipleSelectionDialogPanel);

        pack();
    }
    
    public void showRequests(final List recList) {
		// The fixed 750 by 400 size is applied on each call, after the pack done in the
		// constructor.
		setSize(new Dimension(750, 400));
	((ExerciseRequestHistoryPanel) multipleSelectionDialogPanel).setSelectedRows(recList);
	}
    
    public void updateSelection(boolean canDelete, String message, int packetCount) {
        multipleSelectionDialogPanel.addResult(canDelete, message, packetCount);
    }

}
