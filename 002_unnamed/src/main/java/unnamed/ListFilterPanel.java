/*
 * Filter panel whose filter accepts only rows whose value in one column is among the rows chosen
 * on an InstrumentSelectionPanel. The constructor builds the selection panel and then a
 * ListFilterCriteria. setObjects sets the column key and the starting rows on both. getFilter
 * copies the panel's current rows into the criteria each time it is called. The active state lives
 * in the selection panel and is also recorded in the base class, so commit and revert can restore
 * it. A static helper builds the five-element array that setObjects expects.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.Market;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

public class ListFilterPanel extends AbstractFilterPanel
{
	protected InstrumentSelectionPanel panel;
	protected ListFilterCriteria listFilter;
	private String listKey;

	public ListFilterPanel(
			ContainerSettings containerSettings, 
			TextSettings textSettings,
			String key,
			ValueChangeListener tabListener)
	{
		super(containerSettings, textSettings, key, tabListener);
		// createPanel passes this object to the selection panel as its listener, and subclasses
		// can override either step; the panel is created before the criteria.
		createPanel(containerSettings, textSettings, key);
		initListFilter();
	}

	protected void initListFilter()
	{
		listFilter = new ListFilterCriteria();
	}

	protected void createPanel(
			ContainerSettings containerSettings, 
			TextSettings textSettings,
			String key)
	{
		panel = new InstrumentSelectionPanel(containerSettings, textSettings, key, this);
	}

	public TableFilter getFilter()
	{
		// An inactive panel yields null, and FilterManager leaves null filters out of the array it
		// builds.
		if(!panel.isActive())
		{
			return null;
		}
		// The same criteria object is refilled on every call; an empty row list makes it accept
		// every row.
		listFilter.setList(panel.getRows());
		return listFilter;
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public boolean isActive()
	{
		return panel.isActive();
	}

	public void setActive(boolean b)
	{
		// Recording the state in the base class lets revertFilters restore it later.
		super.setActive(b);
		panel.setActive(b);
	}

	/**
	 * Gives the instrument panel of filterKey its rows and, for each market, the market's
	 * instruments in the order of their ISIN, symbol and description (the three lists it offers),
	 * filtering columnKey.
	 */
	public static void setupInstrumentColumn(FilterManager filterManager, List markets, List rows,
			MarketService service, String columnKey, String filterKey, int toolId)
	{
		// Each map goes from market name to that market's instruments, sorted by one property.
		Map isin = new HashMap();
		Map symbol = new HashMap();
		Map description = new HashMap();
		for (int i = 0; i < markets.size(); i++)
		{
			Market market = (Market) markets.get(i);
			List instruments = service.getInstruments(market);
			// A market with no instrument list is left out of all three maps.
			if (instruments == null)
				continue;
			isin.put(market.marketName, sortedBy(instruments, Instrument.ISIN));
			symbol.put(market.marketName, sortedBy(instruments, Instrument.SYMBOL));
			description.put(market.marketName, sortedBy(instruments, Instrument.DESCRIPTION));
		}
		// The element order must match what setObjects reads: rows, three maps, then the column
		// key.
		filterManager.setPanelObjects(filterKey, new Object[] { rows, isin, symbol, description, columnKey });
	}

	private static List sortedBy(List instruments, final String property)
	{
		// The copy is sorted, so the list the service returned keeps its order.
		List sorted = new ArrayList(instruments);
		Collections.sort(sorted, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				String x = ((Instrument) a).getProperty(property);
				String y = ((Instrument) b).getProperty(property);
				// A null property compares as an empty string, so instruments that lack it sort
				// before the others.
				return (x == null ? "" : x).compareTo(y == null ? "" : y);
			}
		});
		return sorted;
	}

	public void setObjects(Object[] instrumentSelectionPanelParams)
	{
		List rows = (List)instrumentSelectionPanelParams[0];
		Map keyToHeader = (Map)instrumentSelectionPanelParams[1];
		Map keyToColumnClass = (Map)instrumentSelectionPanelParams[2];
		Map keyToFilterFormats = (Map)instrumentSelectionPanelParams[3];
		String listColumnKey = (String)instrumentSelectionPanelParams[4];

		// The criteria looks up this key in each row's data map, and getObjects returns it as
		// element 4.
		this.listKey = listColumnKey;
		this.listFilter.setKey(listColumnKey);
		listFilter.setList(rows);
		panel.setRows(rows);				
		panel.loadMaps(keyToHeader, keyToColumnClass, keyToFilterFormats);
	}

	public Object[] getObjects()
	{
		Object[] result = new Object[5];
		Map[] maps = panel.getMaps();

		result[0] = panel.getRows();
		result[1] = maps[0];
		result[2] = maps[1];
		result[3] = maps[2];
		result[4] = listKey;
		return result;
	}

	public void writeFilter(String fieldName, List list)
	{
		TableFactory.appendList(fieldName, getObjects(), list);
	}

	public void loadFromString(String settings) 
	{
		// Only the rows are restored; the column key and the maps stay as the last setObjects call
		// left them.
		List rows = TableFactory.parseList(settings);
		listFilter.setList(rows);
		panel.setRows(rows);
	}
}
