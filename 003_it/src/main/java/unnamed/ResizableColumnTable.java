/*
 * Table that builds ColumnHeader columns with comparators from the column controller and can apply
 * a saved column layout string. The layout holds an optional identifier section and a width
 * section separated by sep3. Entries within a section are split by sep2, and each width entry is
 * an identifier, sep1, then the width. Fixed columns that are visible but missing from the layout
 * are added, with default widths. Applying a layout sets the widths, removes every column from
 * view, then shows the listed identifiers again in order.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.SortableTableColumn;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * A Table permettendo di modificare la larghezza colonne
 */

public class ResizableColumnTable extends ToolTableRenderer {

	private static final String FIELD_USER_TYPE = "UserType";
	private static final String FIELD_MEMBER = "Member";
	private static final String FIELD_USER = "User";
	protected static final String FIELD_STATUS = "Status";
	
	public static final int COL_MEMBER_WIDHT = 100;
	public static final int COL_USER_WIDHT = 100;
	public static final int COL_STATUS_WIDHT = 50;
	public static final int COL_USER_TYPE_WIDHT = 70;
	
	/**
	 * Order matters: each missing id is inserted at index 0, so they end up as Member, User,
	 * Status, UserType ahead of the saved ids.
	 */
	private static final List fixColumns = new ArrayList();
	/**
	 * Default widths for the fixed columns, used when the width section leaves them out.
	 */
	private static final Map fixColumnWitdth;

	static {
        fixColumns.add(FIELD_USER_TYPE);
        fixColumns.add(FIELD_STATUS);
        fixColumns.add(FIELD_USER);
        fixColumns.add(FIELD_MEMBER);
        
        fixColumnWitdth = new HashMap();
        fixColumnWitdth.put(FIELD_MEMBER, COL_MEMBER_WIDHT);
        fixColumnWitdth.put(FIELD_USER, COL_USER_WIDHT);
        fixColumnWitdth.put(FIELD_USER_TYPE, COL_USER_TYPE_WIDHT);
        fixColumnWitdth.put(FIELD_STATUS, COL_STATUS_WIDHT);
   }

    public ResizableColumnTable(TableModel tableModel, ContainerSettings containerSettings, TextSettings textSettings) {
        super(tableModel, containerSettings, textSettings);
    }
    
    @Override
    protected TableColumn getTableColumnInstance(int modelIndex, String name, String identifier) {
        SortableTableColumn tc = new ColumnHeader(this, modelIndex);
        tc.setHeaderValue(name);
        tc.setIdentifier(identifier);
        // The comparator is read from the controller when the column is created; setSortable
        // refreshes it on existing columns.
        tc.setComparator(columnController.getComparator(identifier));
		return tc;
    }

    @Override
    public void setSortable(String colName, Comparator comp) {
        super.setSortable(colName, comp);
        // After the base call, the column already in the controller's map gets the comparator the
        // controller now reports for that name; a name with no column is skipped.
        SortableTableColumn tc = (SortableTableColumn)columnController.getColumnMap().get(colName);
        if (tc!=null)
        	tc.setComparator(columnController.getComparator(colName));
    }
	
	/**
	 * With keepCurrentInstances false the layout is read as any GTable reads it; otherwise it is
	 * applied here without re-adding saved identifiers that have no current column.
	 */
	@Override
	public Map setGTableColumnSettings(String layout, boolean keepCurrentInstances)
	{
		if( !keepCurrentInstances )
		    return super.setGTableColumnSettings(layout, false);
		else
		    return applyColumnLayout(layout, true);
	}
	
    
	private Map applyColumnLayout(String layout, boolean keepSavedIdentifiers) {
		// Returns null and leaves the columns untouched for a null or empty layout; otherwise
		// returns the identifier-to-width-string map that was applied.
		if (layout == null || layout.length() == 0)
			return null;

		List savedIdentifiers = new ArrayList();
		Map savedWidths = new HashMap();

		boolean startsWithSep3 =
        false;
		// StringTokenizer skips empty tokens, so a leading sep3 is the only sign that the
		// identifier section is empty; the first token left is then read as widths.
		if (layout.startsWith(sep3)) {
			layout = layout.substring(sep3.length());
			startsWithSep3 = true;
		}

		StringTokenizer tokenizer = new StringTokenizer(layout, sep3, false);

		// Vedo se devo ricostruire la lista delle colonne
		if (!startsWithSep3 && tokenizer.hasMoreTokens()) {
			String ids = tokenizer.nextToken();
			if (ids.length() != 0) {
				StringTokenizer tc = new StringTokenizer(ids, sep2, false);
				while (tc.hasMoreTokens())
					savedIdentifiers.add(new String(tc.nextToken()));

				// colonne fisse :
				Map visibleColumns = getVisibleColumnMap();
				// Example: saved ids A,B with Member and Status visible but not saved. Status is
				// inserted first, then Member in front of it, giving Member, Status, A, B.
				for (Iterator it = fixColumns.iterator(); it.hasNext();) {
					String fix_id = (String) it.next();
					if (savedIdentifiers.contains(fix_id) == false
							&& visibleColumns.containsKey(fix_id))
						savedIdentifiers.add(0, fix_id);
				}
			}
		}

		// Vedo se devo ricostruire la mappa delle colonne identifier-width
		if (tokenizer.hasMoreTokens()) {
			String ids = tokenizer.nextToken();
			if (ids.length() != 0) {
				StringTokenizer tc = new StringTokenizer(ids, sep2, false);
				// dal token recupero l'identifier e il width
				while (tc.hasMoreTokens()) {
					String coltoken = tc.nextToken();
					// Only the first sep1 splits an entry; entries without sep1 are dropped.
					int stop = coltoken.indexOf(sep1);
					if (stop != -1) {
						savedWidths.put(coltoken.substring(0, stop), coltoken
								.substring(stop + 1,coltoken.length()));
					}
				}
				// larghezze delle colonne fisse :
				Map visibleColumns = getVisibleColumnMap();
				// A default width is added only when the saved widths lack that column and the
				// column is visible now.
				for (Iterator it = fixColumnWitdth.keySet().iterator(); it
						.hasNext();) {
					Object key = it.next();
					Integer value = (Integer) fixColumnWitdth.get(key);
					if (savedWidths.containsKey(key) == false
							&& visibleColumns.containsKey(key))
						savedWidths.put(key, String.valueOf(value));
				}
			}
		}

		// currentTC : recupero le colonne attualmente visibili con mappa con
		// chiave nome (identifier)

		// imposto le larghezze delle colonne visibili
		// per ogni chiave della mappa di larghezze
        Map currentTC = getVisibleColumnMap();
        // The snapshot is taken before any column is removed, so it reflects visibility before the
        // layout; the show checks below rely on this.
        for (Iterator iter = savedWidths.keySet().iterator(); iter.hasNext();) {
            Object identifier = iter.next();
            // Widths are stored as strings; a non-numeric one throws NumberFormatException and
            // stops the layout before any column is hidden.
            int colWidth = Integer.valueOf((String) savedWidths.get(identifier)).intValue();
            TableColumn tc = (TableColumn)currentTC.get(identifier);
            // Saved widths for columns that are not currently visible are ignored.
            if (tc!=null) {
	            tc.setWidth(colWidth);
	            tc.setPreferredWidth(colWidth);
            }
        }

		// Nascondere tutte le attuali
		for (int idx = getColumnModel().getColumnCount() - 1; idx >= 0; idx--) {
			removeColumn((String) getColumnModel().getColumn(idx).getIdentifier());
		}

		// aggiunge tutte le colonne della lista
		for (int idx = 0; idx < savedIdentifiers.size(); idx++)
			if (!keepSavedIdentifiers)
				show((String) savedIdentifiers.get(idx), true);
			else if (currentTC.get(savedIdentifiers.get(idx)) != null) // Se gia'
																		// c'e'
				show((String) savedIdentifiers.get(idx), true); // Lo
																			// rimetto

		currentTC = null;
		return savedWidths;
	}
    
    @Override
    public void setRowHeight(int height) {
    	// Delegates to ToolTableRenderer, which scales the height up.
    	super.setRowHeight( height );
    }

	/**
	 * The visible columns by identifier.
	 */
	private Map getVisibleColumnMap() {
		// Built fresh on each call, so each caller gets its own snapshot of visibility at that
		// moment.
		Map visible = new HashMap();
		Map columns = columnController.getColumnMap();
		for (Iterator it = columnController.getVisibleColumns().iterator(); it.hasNext();) {
			Object identifier = it.next();
			visible.put(identifier, columns.get(identifier));
		}
		return visible;
	}

}
