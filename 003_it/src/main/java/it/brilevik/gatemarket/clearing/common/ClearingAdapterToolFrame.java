/*
 * Hosts dated tool panels in a tool frame and converts their table state and filter rows to and
 * from saved frame settings. Panels register through addListener into the components list, which
 * every save and restore method walks. Saving goes through buildTableList for TABLE_ entries and
 * through buildFilterChunks, which cuts long filter rows into numbered chunks with splitLongValue.
 * Restoring goes through setTableValue and storeFilterChunk, which gathers chunks in
 * filterSettingsItemData until the END chunk and then hands the whole value to the matching panel.
 * pack also caps the frame size to the display area.
 */
package it.brilevik.gatemarket.clearing.common;

import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrameOnTop;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;

import unnamed.Constants;
import unnamed.DatedToolPanel;
import unnamed.ToolHost;
import unnamed.ToolWindow;

public class ClearingAdapterToolFrame extends ToolFrameOnTop implements ToolHost {

	private final ToolWindow clearingTool;
	/**
	 * Partial filter values keyed by the name taken from the chunk prefix; an entry lives from the
	 * first numbered chunk until its END chunk removes it.
	 */
	private Map filterSettingsItemData = new HashMap();
	/**
	 * Registered panels in registration order; dispatchFilter and setTableValue stop at the first
	 * one that matches.
	 */
	private List components = new ArrayList();


	public ClearingAdapterToolFrame(FrameManager frameManager, ToolIdentifier builderFactory, ToolFrame toolFrame, ToolWindow adapterTool) {
		super(frameManager, builderFactory, toolFrame);
		clearingTool = adapterTool;
	}

	
	public ClearingAdapterToolFrame(ToolWindow adapterTool){
		this.clearingTool = adapterTool;
	}
	
	/**
	 * Only a value starting with name, underscore and either digits plus separator or END counts
	 * as a chunk; any other value is a complete filter and is dispatched at once. Example with S
	 * for the name separator: F_0SSrows becomes FSrows stored under F, F_1Smore appends more, and
	 * F_END removes FSrowsmore and dispatches it. An END chunk with nothing stored before it
	 * dispatches null.
	 */
	public void storeFilterChunk(String key, String value) {
		String pattern = "([a-zA-Z0-9/ ]+)_(\\d{1,3}" + 
			Constants.NAME_SEPARATOR + "|END)";
		Pattern p = Pattern.compile(pattern);
		Matcher m = p.matcher(value);
		String previousChunk, key1, chunkIndex;
		if(m.lookingAt()) {
			key1 = m.group(1);
			chunkIndex = m.group(2);
			if(!"END".equals(chunkIndex)) {
				previousChunk = (String)filterSettingsItemData.get(key1);
				String newChunk;
				if(previousChunk == null) {
					newChunk = value.replace("_"+chunkIndex, "");
				} else {
					newChunk = previousChunk + value.replace(m.group(0), "");
				}
				filterSettingsItemData.put(key1, newChunk);
			} else {
				// last chunk
				String combinedChunks = (String)filterSettingsItemData.remove(key1);
				dispatchFilter(key, combinedChunks);
			}
		} else {
			// only one chunk
			dispatchFilter(key, value);			
		}
	}
	
	
	/**
	 * Matches by prefix, so any key starting with FILTER_ plus a panel's name selects that panel;
	 * only the first match gets the value.
	 */
	private void dispatchFilter(String key, String value) {
		if(components != null) {
			for(Iterator i = components.iterator(); i.hasNext();) {
				DatedToolPanel etp = (DatedToolPanel)i.next();
				if(key.startsWith("FILTER_"+etp.getComponentName())) {
					etp.filterRows(value);
					break;
				} 
			}
		} 
	}



	/**
	 * Each row of each panel is split and every piece is wrapped by buildItemParams with the row
	 * index and FILTER_ plus the panel name; rows for which splitLongValue returns null add
	 * nothing.
	 */
	public List buildFilterChunks() {
		List result = new ArrayList();
		if(components != null) {
			for(Iterator i = components.iterator(); i.hasNext();) {
				DatedToolPanel etp = (DatedToolPanel)i.next();
				List rows = etp.getRows();
				for(int j = 0; j < rows.size(); j ++) {
					List chunks = new ArrayList();
					String row = (String)rows.get(j);
					String[] tempChunks = splitLongValue(row);
					if(tempChunks != null) {
						for(int k = 0; k < tempChunks.length; k ++) {
							chunks.add(buildItemParams(
									tempChunks[k], j, "FILTER_"+etp.getComponentName()));
						}
						result.addAll(chunks);
					} 
				} // loop for each row of the etp
			} // loop for each etp instance
		} // components != null
		return result;		
		
	}

	
	// Values longer than 7900 characters are split into numbered chunks followed by an END marker.
	protected String[] splitLongValue(String data) {
		String[] result = null;
		if(data != null && data.length() > 7900) {
			String patternS = "([a-zA-Z0-9/ ]+)" + Constants.NAME_SEPARATOR;
			Pattern p = Pattern.compile(patternS);
			// The lookbehind on \G cuts the string every 7900 characters: 16000 characters give
			// pieces of 7900, 7900 and 200, so result holds four entries, indices 0 to 2 plus the
			// END marker.
			String[] temp = data.split("(?<=\\G.{7900})");
			Matcher m = p.matcher(temp[0]);
			// Only a value that starts with a name and the separator can be chunked; otherwise
			// result stays null.
			if(m.lookingAt()) {
				result = new String[temp.length + 1];
				String key = m.group(1);
				// The first piece gets _0 and a separator inserted after the name, which
				// storeFilterChunk strips back out when it starts a new value.
				result[0] = temp[0].replace(key, key+"_0"+Constants.NAME_SEPARATOR);
				for(int i = 1; i < temp.length; i++) {
					result[i] = key+"_"+i+Constants.NAME_SEPARATOR+temp[i];
				}
				result[result.length-1] = key+"_END";
			} 
		} else {
			// Values of up to 7900 characters, and null, are returned as a single unchanged
			// element.
			result = new String[1];
			result[0] = data;
		}
		return result;
	}


	/**
	 * Merges every panel's table state into one map, so a key present in two panels keeps the
	 * later panel's value, then turns each entry into a TABLE_-prefixed item.
	 */
	public List buildTableList() {
		List result = new ArrayList();
		if(components != null) {
			Map temp = new HashMap();
			for(Iterator i = components.iterator(); i.hasNext();) {
				DatedToolPanel etp = (DatedToolPanel)i.next();
				temp.putAll(etp.getTableState());
			}
			for(Iterator i = temp.keySet().iterator(); i.hasNext();) {
				String key = (String)i.next();
				result.add(buildDataParams("TABLE_"+key, (String)temp.get(key)));
			}			
		}
		return result;
	}
	
	
	/**
	 * Needs an exact match of TABLE_ plus the panel name; the value is handed over as a
	 * single-entry map keyed by that name.
	 */
	public void setTableValue(String key, String value) {
		if(components != null) {
			for(Iterator i = components.iterator(); i.hasNext();) {
				DatedToolPanel etp = (DatedToolPanel)i.next();
				if(key.equals("TABLE_"+etp.getComponentName())) {
					HashMap temp = new HashMap();
					temp.put(etp.getComponentName(), value);
					etp.restoreTableState(temp);
					break;
				} 
			}
		} 
	}

	
	@Override
	public final ToolWindow getContext() {
		return clearingTool;
	}

	@Override
	public JFrame getFrame() {
		return this;
	}

	/**
	 * Ignores all its arguments; no dialog is shown.
	 */
	@Override
	public void showDialog(String title, String message, String button1,
			String button2, String button3) {
	}

	/**
	 * Registers a panel for the save and restore methods; a panel added twice is walked twice.
	 */
	@Override
	public void addListener(DatedToolPanel legendEntry) {
		components.add(legendEntry);
	}
	
	
	@Override
	 public  void pack() 
	{
		super.pack();

		try
		{
			Dimension componentSize = this.getSize();
			int componentMaxWidth  = componentSize.width;
			int componentMaxHeight = componentSize.height;

			GraphicsConfiguration gc = this.getGraphicsConfiguration() ;
			
			GraphicsDevice device = gc.getDevice() ;
			DisplayMode displayMode = device.getDisplayMode() ;

			Rectangle bounds = gc.getBounds() ;

			// Width is capped at the display mode width less the frame's offset from the left edge
			// of its device bounds: a 1920-wide display, bounds x 0 and frame x 400 allow at most
			// 1520.
			int screenMaxWidth  = displayMode.getWidth() -
			(this.getX() - bounds.x);
			if (componentMaxWidth> screenMaxWidth) componentMaxWidth = screenMaxWidth;

			int screenMaxHeight  = displayMode.getHeight() -
			(this.getY() - bounds.y);
			if (componentMaxHeight> screenMaxHeight) componentMaxHeight = screenMaxHeight;

			this.setSize(componentMaxWidth, componentMaxHeight);
		} catch (Exception ex)
		{
			ex.printStackTrace() ;
		}

	}

}
