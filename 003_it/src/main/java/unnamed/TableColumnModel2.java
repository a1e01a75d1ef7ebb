package unnamed;

import java.text.Format;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.AlignedCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

/**
 * The columns of a table before TableFactory builds it: for each column, in order, its info, key,
 * alignment and comparator (the four lists are read in lockstep), plus a format per key, the colour
 * map, the cell renderer and the style and text providers.
 */
public class TableColumnModel2
{
	private List columnInfos = new ArrayList();
	private List columnIds = new ArrayList();
	private List columnAlignments = new ArrayList();
	private List comparators = new ArrayList();
	private Map formatsByKey = new HashMap();
	private Map colors = new HashMap();
	private AlignedCellRenderer cellRenderer;
	private ContainerSettings containerSettings;
	private TextSettings textSettings;

	public void addColumn(ColumnInfo info)
	{ columnInfos.add(info); }

	public void insertColumn(int index, ColumnInfo info)
	{ columnInfos.add(index, info); }

	public void addKey(String key)
	{ columnIds.add(key); }

	public void setKeyAt(int index, String key)
	{ columnIds.add(index, key); }

	/** Alignment of the column added last (a SwingConstants value). */
	public void setAlignment(int alignment)
	{ columnAlignments.add(Integer.valueOf(alignment)); }

	public void setAlignmentAt(int index, int alignment)
	{ columnAlignments.add(index, Integer.valueOf(alignment)); }

	public void setComparator(String key, Comparator comparator)
	{ comparators.add(comparator); }

	public void setComparatorAt(int index, String key, Comparator comparator)
	{ comparators.add(index, comparator); }

	public void setFormat(String key, Format format)
	{ formatsByKey.put(key, format); }

	public Format getFormat(String key)
	{ return (Format) formatsByKey.get(key); }

	public List getColumnInfos()
	{ return columnInfos; }

	public List getColumnIds()
	{ return columnIds; }

	public List getColumnAlignments()
	{ return columnAlignments; }

	public List getComparators()
	{ return comparators; }

	/** The info of the column with this key, or null. */
	public ColumnInfo getColumnInfo(String key)
	{
		for (int i = 0; i < columnInfos.size(); i++)
		{
			ColumnInfo info = (ColumnInfo) columnInfos.get(i);
			if (key != null && key.equals(info.getKey())) return info;
		}
		return null;
	}

	public void setColorKeys(Map colorMap)
	{ colors = colorMap; }

	public Map getColors()
	{ return colors; }

	public void setCellRenderer(AlignedCellRenderer renderer)
	{ cellRenderer = renderer; }

	public AlignedCellRenderer getCellRenderer()
	{ return cellRenderer; }

	public void setContainerSettings(ContainerSettings settings)
	{ containerSettings = settings; }

	public ContainerSettings getContainerSettings()
	{ return containerSettings; }

	public void setTextSettings(TextSettings settings)
	{ textSettings = settings; }

	public TextSettings getTextSettings()
	{ return textSettings; }

	/** Forgets every column, so the model can describe another table. */
	public void clear()
	{
		columnInfos.clear();
		columnIds.clear();
		columnAlignments.clear();
		comparators.clear();
		formatsByKey.clear();
	}
}
