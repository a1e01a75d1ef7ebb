package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * On table update events, refreshes the OK button state of the owner panel
 * and, for a MassiveUploadTool, sends the updated row to be revalidated.
 */
class MassiveUploadRowListener implements TableModelListener{

	/**
	 * The panel whose tool, model and OK button this listener reads.
	 */
	final RectifyPanel owner;

	/**
	 * @param p owner RectifyPanel
	 */
	MassiveUploadRowListener(RectifyPanel p) {
		this.owner = p;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Only UPDATE events are handled; inserts and deletes are ignored.
		if (e.getType()== TableModelEvent.UPDATE) {
			//disabilito l'ascoltatore
			((KeyedTableModel)e.getSource()).removeTableModelListener(this);
			owner.updateOkButton();	
			//revalidates the updated row:
			if(owner.tool instanceof MassiveUploadTool){
				// getFirstRow is used for both the lookup and HiddenKey, so only the first row of
				// an event spanning several rows is revalidated.
				Map row = owner.gTableModel.getRow(e.getFirstRow());
				Map mp = new HashMap();
				String operation;
				// "0" is the raise index; any other value, null included, is sent as "-".
				if("0".equals((String)row.get("Operation"))) {
					operation="+";
				}else{
					operation="-";
				}
				mp.put("AbiCode", row.get("AbiCode"));
				mp.put("AccountType", row.get("AccountType"));
				mp.put("ISINCode", row.get("ISINCode"));
				mp.put("Operation", operation);
				mp.put("Volume", row.get("Volume"));
				mp.put("SubAccount",row.get("SubAccount") );
				mp.put("HiddenKey", e.getFirstRow());
				//verifico se ho inserito la cella corretta
				((MassiveUploadTool)owner.tool).revalidateRow(mp);
			}
			//RE-abilito l'ascoltatore
			((KeyedTableModel)e.getSource()).addTableModelListener(this);
		}		
	}
}
