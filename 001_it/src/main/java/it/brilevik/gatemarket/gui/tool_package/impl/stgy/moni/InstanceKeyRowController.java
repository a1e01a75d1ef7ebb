/*
 * A GTable row controller whose addRow hands rows to RowController2 unchanged, except
 * StgyInstanceKey rows, which are replaced first and logged to standard output.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController2;

public class InstanceKeyRowController extends RowController2 {

	// converts StgyInstanceKey rows to their instance before accepting them
	public InstanceKeyRowController(GTable gt) {
		super(gt);
			
	}

	protected boolean addRow(int i, Object r) {
		if (r instanceof StgyInstanceKey) {
			// The key serves as the row argument for the model's "obj" column, and that result is
			// what gets added.
			r = gTableModel.getValueAt(r, "obj");
			System.out.println(">>>>>>>>>>>>>>> Converted StgyInstanceKey -> StgyInstance in StgyRowController.add() <<<<<<<<<<<<<<<<<<");

		}
		
		return super.addRow(i, r);
	}

}
