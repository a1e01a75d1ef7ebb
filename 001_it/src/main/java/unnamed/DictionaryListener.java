package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Receives filter changes, instrument commit and preselection, confirm and cancel from the
 * instrument dictionary.
 */
public interface DictionaryListener {

	public void onFilterRemoved(String filter);

	public void onFilterAdded(String filter);

	/**
	 * @param inst the committed instruments
	 * @param parms the dictionary parameters
	 */
	public void itemsCommitted(Instrument inst[], Map parms);

	/**
	 * @param inst the preselected instrument
	 * @param parms the dictionary parameters
	 */
	public void itemPreselected(Instrument inst, Map parms);

	/**
	 * Called when the user confirms the dictionary.
	 */
	public void onConfirm();

	public void onCancel();

	/**
	 * Return to caller the Instrument Dictionary Configuration (Settings).
	 * @return Dictionary settings
	 */
	public ToolDescriptor getDictionarySettings();

}
