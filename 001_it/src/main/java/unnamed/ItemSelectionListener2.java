package unnamed;

import java.util.Map;

/**
 * This interface lets listening for selection of items in a 
 * dictionary, any number of items can be selected and preselected
 * Also the tool dictionary settings can be received by listeners.
 */
public interface ItemSelectionListener2 {
	
	/**
	 * Listener is informed on an item preselected in dictionary.
	 */	
	public void itemPreselected(
    	it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument pitem,
    	Map parsedToken);
    
    /**
     * Listener is informed on one or more items committed in dictionary
     */
	public void itemsCommitted(
    	it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument items[],
    	Map parsedToken);
    	
    /**
     * Tool dictionary settings that the listener can use or ignore.
     */
	public ToolDescriptor getDictionarySettings();
    
}
