package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class CancelActionListener implements ActionListener {
		final FolioDialog dialog;

		CancelActionListener(FolioDialog dialog) {
			this.dialog=dialog;
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
			dialog.cancel();
		}
	}
