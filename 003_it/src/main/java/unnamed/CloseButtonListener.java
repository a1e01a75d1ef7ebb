package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * listener del tasto chiudi 
 *
 */
class CloseButtonListener	implements ActionListener {

	/** panel della finestra */
	final ExerciseRequestHistoryPanel panel;

	CloseButtonListener(ExerciseRequestHistoryPanel panel) {
		this.panel = panel;
	}

	/**
	 * chiude la finestra
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Closes the owning tool window; no selection or state is saved first.
		panel.owner.closeDialog();
	}
}
