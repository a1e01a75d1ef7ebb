/*
 * Adds the trade limit name to the shared limit editor. It relabels the name field, reads the
 * field into the values map under TradeLimitName, and fills it from the item being modified or
 * deleted.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.AbstractRiskLimitEditor;

import java.util.Map;

import javax.swing.JPanel;

import unnamed.ActionType;
import unnamed.DialogHandler;
import unnamed.ResourceBundleRegistry;
import unnamed.ToolHost;

/**
 * Trade limit editing dialog
 */
public class TradeLimitDialog extends AbstractRiskLimitEditor {

	/**
	 * Constructor
	 * @param owner
	 * @param title
	 * @param isOnline
	 * @param handler
	 * @param operation
	 */
	public TradeLimitDialog(ToolHost owner, String title, boolean isOnline, DialogHandler handler, ActionType operation) {
		super(owner, title, isOnline, handler, operation);
	}
	
	@Override
	protected JPanel createFieldsPanel(){
		JPanel panel = super.createFieldsPanel();
		limitNameLbl.setText(ResourceBundleRegistry.getString(getBundleName(), "TRADE_LIMIT_NAME"));
		return panel;
	}
	
	@Override
	protected Map getFieldValues(){
		Map data = super.getFieldValues();
		// The same key the frame reads in onSelect and passes to buildKey.
		data.put("TradeLimitName", limitName.getText());
		return data;
	}

	@Override
	public void setValues(Map item) {
		super.setValues(item);
		limitName.setText((String) item.get("TradeLimitName"));
	}

}
