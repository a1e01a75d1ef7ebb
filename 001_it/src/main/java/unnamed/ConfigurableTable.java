/*
 * Extends BaseTable with columns that use a BsbCellEditor, together with the view settings those
 * columns read. The table records the internal name of each column given that editor. It makes
 * such cells editable only when the model holds a value for them, and it repaints them whenever a
 * view setting changes. The six view settings ("oc", "nlp", "nhp", "map", "mip", "ss") live in a
 * TableSettings. They are written into the table's extra settings string and read back from it in
 * the same order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

public class ConfigurableTable extends BaseTable {

    /**
     * Internal column names, not view indexes, so the set still holds after columns are moved.
     */
    private Set columns = new HashSet();

    public Set getBsbColumns() {
        return columns;
    }

    public void setBsbColumns(Set columns) {
        this.columns = columns;
    }

    private List destroyTasks = new ArrayList();

    /**
     * gTableView is replaced by a TableSettings before anything else uses it; the casts in this
     * class and in BsbCellEditor depend on that.
     */
    public ConfigurableTable(TableModel tm, ContainerSettings cSettings, TextSettings tSettings) {

        super(tm, cSettings, tSettings);

        // Creo qui la viewsettings
        gTableView = new TableSettings(this);

        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    }

    /**
     * Only BsbCellEditor columns are tracked; they get the column key and one extra pixel of
     * preferred width.
     */
    public void applyEditor(Object value, String tableColKey, boolean rightAligned, TableCellEditor defaultEditor) {

        super.applyEditor(value, tableColKey, rightAligned, defaultEditor);

        if (defaultEditor instanceof BsbCellEditor) {
            ((BsbCellEditor) defaultEditor).setColKey(tableColKey);
            //Positive Delta of 1 for column border
            columns.add(tableColKey);
            TableColumn tColumn = getColumn(tableColKey);
            if (tColumn != null) {
                tColumn.setPreferredWidth(getColumn(tableColKey).getPreferredWidth() + 1);
            }
        }

    }

    /**
     * For a tracked column the cell is editable only if the table is editable and the model value
     * is non-null. A view column that maps to model index -1 goes straight to the superclass.
     */
    public boolean isCellEditable(int rowIndex, int colIndex) {

        if (isEditable()) {

            int col = convertColumnIndexToModel(colIndex);
            
            if(col == -1)
                return super.isCellEditable(rowIndex, colIndex);
            
            String colKey = getColumnController().getColumnInternalName(col);

            if (columns.contains(colKey)) {

                // The cast assumes every tracked column still has a BsbCellEditor.
                BsbCellEditor bce = (BsbCellEditor) getCellEditor(rowIndex, colIndex);

                return bce != null ? bce.hasCellValue(rowIndex, colIndex, this) : false;

            }

        }

        return super.isCellEditable(rowIndex, colIndex);

    }

    public void editingStopped(ChangeEvent eventArg) {
        super.editingStopped(eventArg);
    }


    /**
     * Imposta una specifica impostazione di visualizzazione Configurabile
     */
    public void setViewSetting(String keyProperty, Object objValue) {
        ((TableSettings) gTableView).setSetting(keyProperty, objValue);

        // Every tracked column is repainted, since any of them may read the changed setting.
        Iterator iter = columns.iterator();
        while( iter.hasNext() ){
            repaintColumn( (String) iter.next());
        }

    }

    public Map getViewSettingsMap() {
    	return ((TableSettings) gTableView).copySettings();
    }

	/**
	 * Writes sep3, then "oc" as "0" for true and "1" for false, then the five numeric settings.
	 * Every value is followed by sep2: oc false and nlp 10 start as "1", sep2, "10", sep2.
	 * parseViewSettings depends on that trailing separator after the last value.
	 */
	protected void fillGTableExtraSettings(StringBuffer settings) {
		super.fillGTableExtraSettings(settings);
		
		Map vSet = getViewSettingsMap();
		
        settings.append(sep3);		
		settings.append( ((Boolean)vSet.get("oc")).booleanValue() ? "0" : "1");
		settings.append(sep2);
		settings.append(String.valueOf(vSet.get("nlp")));
		settings.append(sep2);
		settings.append(String.valueOf(vSet.get("nhp")));
		settings.append(sep2);
		settings.append(String.valueOf(vSet.get("map")));
		settings.append(sep2);
		settings.append(String.valueOf(vSet.get("mip")));
		settings.append(sep2);
		settings.append(String.valueOf(vSet.get("ss")));
		settings.append(sep2);	
		
	}


	/**
	 * A next token equal to sep3 means no view settings follow. Otherwise that token is parsed and
	 * the token after it, if any, is consumed.
	 */
	protected void setGTableExtraSettings(StringTokenizer st) {
		super.setGTableExtraSettings(st);
		
		String token = st.nextToken();
		if(!token.equals(sep3)){
			
			parseViewSettings(token);		
			if (st.hasMoreTokens()) {
		        st.nextToken();
		    }
		}	
	}

	/**
	 * Cuts the six values out by the position of each sep2, skipping one character after it, so
	 * sep2 is taken as one character long. Each value, the last one included, must end with sep2.
	 * Only "0" gives oc true. A bad number throws before any setting is applied.
	 */
	private void parseViewSettings(final String viewSettings) {
		
		if( viewSettings == null || viewSettings.length() == 0 )
			return;
		
		int sepIdx = viewSettings.indexOf(sep2);
        String subViewSettings = viewSettings.substring(0, sepIdx);
        
        Boolean boolValue = subViewSettings.equals("0") ? Boolean.TRUE : Boolean.FALSE;
		
		subViewSettings = viewSettings.substring(sepIdx + 1);
		
		sepIdx = subViewSettings.indexOf(sep2);
		Integer intValue =  Integer.parseInt(subViewSettings.substring(0,sepIdx));
	
		subViewSettings = subViewSettings.substring(sepIdx + 1);

		sepIdx = subViewSettings.indexOf(sep2);
		Integer intValue2 =  Integer.parseInt(subViewSettings.substring(0,sepIdx));	
		
		subViewSettings = subViewSettings.substring(sepIdx + 1);
		
		sepIdx = subViewSettings.indexOf(sep2);
		Long longValue =  Long.parseLong(subViewSettings.substring(0,sepIdx));		
		
		subViewSettings = subViewSettings.substring(sepIdx + 1);
		
		sepIdx = subViewSettings.indexOf(sep2);
		Long longValue2 =  Long.parseLong(subViewSettings.substring(0,sepIdx));	
		
		subViewSettings = subViewSettings.substring(sepIdx + 1);
		
		sepIdx = subViewSettings.indexOf(sep2);
		Long longValue3 =  Long.parseLong(subViewSettings.substring(0,sepIdx));				
		
        // Each call repaints the tracked columns once more.
        setViewSetting("oc", boolValue);
        setViewSetting("nlp", intValue);
        setViewSetting("nhp", intValue2);
        setViewSetting("map", longValue);
        setViewSetting("mip", longValue2);
        setViewSetting("ss", longValue3);		
		
	}



	/**
	 * The superclass is torn down first, then the queued tasks run in the order they were added.
	 */
	@Override
    public void destroy() {

        super.destroy();
        
        Iterator iter = destroyTasks.iterator();
        while( iter.hasNext() )
            ((Runnable)iter.next()).run();
        destroyTasks.clear();
        destroyTasks = null;
      
    }

	/**
	 * Applies the value as a table-wide view setting through setViewSetting.
	 */
	public void setBSProperty(String bsPropName, Object value, int column) {
		setViewSetting(bsPropName, value);
	}

}
