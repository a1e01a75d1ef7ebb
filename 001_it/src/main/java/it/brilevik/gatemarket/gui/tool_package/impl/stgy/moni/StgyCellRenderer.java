/*
 * Colors the table cells of strategy instances by the kind of field each column holds and by the
 * instance's state and subscription status. Each color method first turns the row key into an
 * Instance through getStgyInstance, then asks the instance's class for the field kind. Kinds 0 and
 * 1 get fixed foregrounds. Kind 2 gets its own look, which depends on whether the instance has a
 * data variable for that field. An "Invalid" state turns the foreground and the selection
 * foreground red, and a connection status other than up changes only the selection background.
 * Every other case falls through to the inherited colorizer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Instance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyColors;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ValueSource;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import unnamed.BaseCellColorizer;
import unnamed.RowStatusSource;

public class StgyCellRenderer extends BaseCellColorizer
{
    /**
     * Foreground for every kind 0 field, whatever the row or the data.
     */
    public static final Color parForeground=new Color (100,255,100);

    /**
     * Foreground for every kind 1 field.
     */
    public static final Color varForeground=new Color (255, 255, 50);

    /**
     * Foreground for a kind 2 field when the instance has a data variable for it. Without one, the
     * inherited foreground applies.
     */
    public static final Color extLnkForeground= new Color (153, 51, 102);

    /**
     * Even-row background for a kind 2 field whose instance has no data variable for it.
     */
    public static final Color extLnkBackgroundEvenNotListening= new Color (210, 184, 184);

    /**
     * Odd rows share the even-row color, so an unlinked kind 2 field looks the same on every row.
     */
    public static final Color extLnkBackgroundOddNotListening=extLnkBackgroundEvenNotListening;

    /**
     * Selection background for a kind 2 field whose instance has no data variable for it.
     */
    public static final Color extLnkSelectionBackgroundNotListening= new Color (179, 129, 129);

    /**
     * Foreground and selection foreground for every cell of an instance whose state is "Invalid".
     */
    public static final Color undefinedForeground=Color.red;

    public StgyCellRenderer (RowStatusSource aRowStatus)
    {
        super (aRowStatus);
    }

    /**
     * The icon comes from the field source that the instance's class gives for this field. Only a
     * ValueSource yields one, and its settings choose it from the cell value. A null source or any
     * other type of source gives no icon.
     */
    public Icon provideIcon (Object aValue, boolean isSelected, boolean hasFocus,
                                int rowIndex, int columnIndex, GTable baseTable,
                                TableRenderContext context,
                                RowController3 rowController, Object aRowKey, String fieldName, Component baseRenderComp)
    {
        Instance stgyInstance=getStgyInstance (aRowKey, (KeyedTableModel) baseTable.getModel ());
        Object aPut=stgyInstance.getStgyClass ().getFieldSource (fieldName);

        if (aPut==null)
            return null;

        return (aPut instanceof ValueSource)? ((ValueSource) aPut).getSettings ().getIcon (aValue) : null;
    }

    protected Color getSelectionBackground (Object aValue, boolean isSelected, boolean hasFocus,
                                            int rowIndex, int columnIndex, GTable baseTable,
                                            TableRenderContext context,
                                            RowController3 rowController, Object aRowKey, String fieldName,
                                            Component baseRenderComp)
    {
        // Subscription status is checked before the field kind, so any field in warning or down
        // state gets a connection color whatever its kind. A null status or "CONNECTION_UP" falls
        // through. Example: "CONNECTION_WARNING" gives the warning color, and any other non-up
        // string, an unknown one included, gives the down color.
        String connectionStatus=dataStatus.getSubscriptionStatusByField (fieldName, aRowKey, baseTable);
        if (connectionStatus!=null && !connectionStatus.equals ("CONNECTION_UP"))
        {
            if (connectionStatus.equals ("CONNECTION_WARNING"))
            {
                return StgyColors.CONN_WARNING_SELECTED_BACK;
            }
            return StgyColors.CONN_DOWN_SELECTED_BACK;
        }

        Instance stgyInstance=getStgyInstance (aRowKey, (KeyedTableModel) baseTable.getModel ());

        // Among fields that are connected, only a kind 2 field with no data variable gets the
        // fixed selection color. All other fields use the inherited one.
        int monitoringPart=stgyInstance.getStgyClass ().getFieldKind (fieldName);
        if (monitoringPart==2) // Restituisce il background standard (Relativo)
        {
            return stgyInstance.getDataVariable (fieldName)==null ? extLnkSelectionBackgroundNotListening :
                                                             super.getSelectionBackground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context,
                                                                                           rowController, aRowKey, fieldName, baseRenderComp);
        }
        return super.getSelectionBackground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context, rowController, aRowKey, fieldName,
                                             baseRenderComp);
    }

    protected Color getEvenBackground (Object aValue, boolean isSelected, boolean hasFocus,
                                       int rowIndex, int columnIndex, GTable baseTable,
                                       TableRenderContext context,
                                       RowController3 rowController, Object aRowKey, String fieldName,
                                       Component baseRenderComp)
    {
        // Same kind 2 rule as the selection background, but with no connection check, so the
        // subscription status does not affect the even-row background.
        Instance stgyInstance=getStgyInstance (aRowKey, (KeyedTableModel) baseTable.getModel ());

        int monitoringPart=stgyInstance.getStgyClass ().getFieldKind (fieldName);
        if (monitoringPart==2) // Restituisce il background standard (Relativo)
        {
            return stgyInstance.getDataVariable (fieldName)==null ? extLnkBackgroundEvenNotListening :
                                                             super.getEvenBackground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context,
                                                                                      rowController, aRowKey, fieldName, baseRenderComp);
        }
        return super.getEvenBackground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context, rowController, aRowKey, fieldName,
                                        baseRenderComp);
    }

    protected Color getOddBackground (Object aValue, boolean isSelected, boolean hasFocus,
                                      int rowIndex, int columnIndex, GTable baseTable,
                                      TableRenderContext context,
                                      RowController3 rowController, Object aRowKey, String fieldName,
                                      Component baseRenderComp)
    {
        // Same rule as getEvenBackground, applied to odd rows. Because both colors for the
        // unlinked case are equal, row parity makes no difference for such a field.
        Instance stgyInstance=getStgyInstance (aRowKey, (KeyedTableModel) baseTable.getModel ());

        int monitoringPart=stgyInstance.getStgyClass ().getFieldKind (fieldName);
        // A linked kind 2 field on an odd row takes the inherited odd background here.
        if (monitoringPart==2) // Restituisce il background standard (Relativo)
        {
            return stgyInstance.getDataVariable (fieldName)==null ? extLnkBackgroundOddNotListening :
                                                             super.getOddBackground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context,
                                                                                      rowController, aRowKey, fieldName, baseRenderComp);
        }
        return super.getOddBackground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context, rowController, aRowKey, fieldName,
                                       baseRenderComp);
    }

    /**
     * Adds no rule of its own and returns the inherited background unchanged.
     */
    public Color getBackground (Object aValue, boolean isSelected, boolean hasFocus,
                                int rowIndex, int columnIndex, GTable baseTable,
                                TableRenderContext context,
                                RowController3 rowController, Object aRowKey, String fieldName,
                                Component baseRenderComp)
    {
        return super.getBackground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context, rowController, aRowKey, fieldName,
                                    baseRenderComp);
    }

    public Color getForeground (Object aValue, boolean isSelected, boolean hasFocus,
            					int rowIndex, int columnIndex, GTable baseTable,
                                TableRenderContext context,
                                RowController3 rowController, Object aRowKey, String fieldName,
                                Component baseRenderComp)
    {
      // The "Invalid" test comes before any field-kind rule, so it turns every cell of the
      // instance red, kinds 0 and 1 included. Putting the literal first means a null state simply
      // fails the test.
      Instance stgyInstance = getStgyInstance (aRowKey, (KeyedTableModel)baseTable.getModel());
      String state = stgyInstance.getState();
       
       if ("Invalid".equals(state))
    	   return undefinedForeground;

       return getForeground0 (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context,
    		                                 rowController, aRowKey, fieldName, baseRenderComp);
    }

    /**
     * Chooses a foreground by field kind: kind 0 gives parForeground, kind 1 gives varForeground,
     * kind 2 gives extLnkForeground only when a data variable exists, and any other kind gives the
     * inherited color. Example: a kind 2 field with no data variable gets the inherited
     * foreground. The fallbacks call super.getForeground, so the "Invalid" check in this class's
     * getForeground is not entered again.
     */
    public Color getForeground0 (Object aValue, boolean isSelected, boolean hasFocus,
                                 int rowIndex, int columnIndex, GTable baseTable,
                                 TableRenderContext context,
                                 RowController3 rowController, Object aRowKey, String fieldName,
                                 Component baseRenderComp)
    {
        Instance stgyInstance=getStgyInstance (aRowKey, (KeyedTableModel) baseTable.getModel ());

        int monitoringPart=stgyInstance.getStgyClass ().getFieldKind (fieldName);
        if (monitoringPart==0)
            return parForeground;
        else if (monitoringPart==1)
            return varForeground;
        else if (monitoringPart==2)
        {
            return stgyInstance.getDataVariable (fieldName)!=null ?
                   extLnkForeground :
                   super.getForeground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context, rowController, aRowKey, fieldName,
                                           baseRenderComp);
        }
        return super.getForeground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context, rowController, aRowKey, fieldName,
                                       baseRenderComp);
    }

    protected Color getSelectionForeground (Object aValue, boolean isSelected, boolean hasFocus,
    		int rowIndex, int columnIndex, GTable baseTable,
    		TableRenderContext context,
    		RowController3 rowController, Object aRowKey, String fieldName,
    		Component baseRenderComp)
    {
    	// Same "Invalid" rule as getForeground, applied to selected cells. In every other case the
    	// inherited selection foreground applies.
    	Instance stgyInstance = getStgyInstance (aRowKey, (KeyedTableModel)baseTable.getModel());
    	String state = stgyInstance.getState();

    	if ("Invalid".equals(state))
    		return undefinedForeground;

    	return super.getSelectionForeground (aValue, isSelected, hasFocus, rowIndex, columnIndex, baseTable, context,
    			rowController, aRowKey, fieldName, baseRenderComp);
    }

    /**
     * A key that reports itself as a row key is looked up in the model's "obj" column to find its
     * Instance. Any other key is itself the Instance. Every key is cast to Instance, so a key of
     * another type throws ClassCastException, and so does a value that is not an Instance in
     * "obj".
     */
    public static Instance getStgyInstance (Object aKey, KeyedTableModel aModel)
    {
        if (((Instance) aKey).isRowKey ())
        {
        	Instance aStgyInstance = (Instance)aModel.getValueAt (aKey, "obj");
        	
        	System.out.println ("! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! aRowKey instanceof StgyInstanceKey ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ! ");
            return aStgyInstance;
        }
        else
        {
            return (Instance) aKey;
        }
    }
}
