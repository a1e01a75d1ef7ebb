/*
 * Starts or stops the Admin's periodic list thread as its check box toggles, and refuses to start
 * while the period field is empty.
 */
package it.brilevik.trsp.com.net.http.adm;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

class  AutoListCheckListener  implements  ItemListener {
	
	AutoListCheckListener(Admin  adm,JCheckBox  jcb) {
		super();
		admin=adm;
		autoListCheckBox=jcb;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// filterUndesidered is raised while this listener unchecks the box itself, so that change
		// of state returns here at once and does not run the stop branch.
		if (admin.filterUndesidered) return;
		if (((JCheckBox)e.getSource()).isSelected()) {
			// With an empty period the selection is reverted and a warning is shown, so no thread
			// is started.
			if (admin.tFAutoListPeriod.getText().length()==0) {
				admin.filterUndesidered=true;
				autoListCheckBox.setSelected(false);
				admin.filterUndesidered=false;
				JOptionPane.showMessageDialog(admin,"Please specify a period","Warning",JOptionPane.WARNING_MESSAGE);
				return;
			}
			// The period field stays locked while the thread runs and is unlocked again when the
			// box is cleared.
			admin.tFAutoListPeriod.setEditable(false);
			admin.autoListThread=new AutoListThread(admin);
			admin.autoListThread.start();
		}
		else {
			admin.autoListThread.shutdown();
			admin.autoListThread=null;
			admin.panelVariations.setBackground(admin.backColor);
			admin.tFAutoListPeriod.setEditable(true);
		}
	}
	
	private final Admin  admin;
	private final JCheckBox  autoListCheckBox;
}
