package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class ConfirmActionListener implements ActionListener {
		final FolioDialog dialog;

		ConfirmActionListener(FolioDialog dialog) {
			this.dialog=dialog;
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			dialog.confirm();
		}
	}
