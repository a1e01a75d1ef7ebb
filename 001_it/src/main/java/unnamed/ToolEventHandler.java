/*
 * Contract between a trading tool and the window that shows it. The tool pushes display state and
 * text into the handler and supplies instruments together with a map of tool data to fill or
 * preselect entries. It then reads back the current instrument, the entry count, the edited
 * values, and its settings and services. No behaviour is fixed here; each implementation supplies
 * it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.toolapi.ToolApiSystem;

import java.util.Map;

public interface ToolEventHandler {

	public abstract void setReadOnly(boolean b);

	public abstract void setVisibleState(boolean s);

	public abstract void show(LifeTimeType lt);

	public abstract void setTitle(String t);

	public abstract void setMessage(String m);

	public abstract void itemPreselected(Instrument id, Map toolData);

	public abstract void populate(Instrument[] data, Map toolData);

	public abstract ToolDescriptor getDictionarySettings();

	public abstract MarketService getSelectionModel();

	public abstract int getCount();

	/**
	 * @return Instrument
	 */
	public abstract Instrument getCurrentItem();

	public abstract boolean applyItem(Instrument id, Map toolData);

	public abstract Map getValues();

	public abstract ToolApiSystem getToolApi();

	public abstract void setStatus(String s);
	
	public abstract void setCaption(String s);

    public abstract void refresh();

	/** The price was given by a word: the entry's price field is emptied. */
	public abstract void clearPrice();

	/** The size was changed in the entry. */
	public abstract void sizeChanged(String size);

}
