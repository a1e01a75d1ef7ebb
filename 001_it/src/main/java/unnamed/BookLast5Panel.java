/*
 * A Swing panel that shows one instrument's rows in a keyed table that a TradesHandler fills. init
 * must run first, because component, model and trades stay null until then and every other method
 * uses them. init builds the table through createTable and configureTable and then attaches the
 * handler to the same model. Each step registers a disposer that destroy later runs. setCurrent
 * empties the table and points the handler at the new instrument. Only the table layout is saved
 * and restored, under the map key "table".
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/**
 * A gui component which shows the record <tt>BookLast5Price</tt>.
 */
public class BookLast5Panel extends DataComponent implements UserSettingsListener {

    /**
     * Holds the objects which have to be removed if the instance of the tool will be destroyed.
     */
    private List listOfRemovableObjects = new ArrayList();

    /* The component */
    StatusTablePanel component;

    /**
     * The model which holds the contents.
     */
    private KeyedTableModel model;

    /**
     * Holds all necessary methods to subscribe, unsubscribe and handle the data.
     */
    TradesHandler trades;

    /**
     * Instrument
     */
    private Instrument current;

    /**
     * Runs the disposers in the order they were added, so the table's runs before the handler's.
     * Each exception is swallowed so the remaining disposers still run. The list is then set to
     * null, so a second call skips the loop.
     */
    public void destroy() {

        if ( listOfRemovableObjects != null ) {
            for ( Iterator iterator = listOfRemovableObjects.iterator(); iterator.hasNext(); ) {
                Runnable runnable = ( Runnable ) iterator.next();
                try {
                    runnable.run();
                } catch ( Exception e ) {
                }
            }
            listOfRemovableObjects.clear();
        }
        listOfRemovableObjects = null;
    }

    public BookLast5Panel( String toolName, final SessionChannel context, final ToolIdentifier toolId ) {
        super( toolName, context, toolId );
    }


    /**
     * Returns a one-entry map holding the table's own settings string. It needs init to have built
     * the component.
     */
    public Map getSettings() {
        Map map = new HashMap();

        map.put( "table", component.table.getGTableSettings() );

        return map;
    }

    /**
     * A map with no "table" entry passes null on to setGTableSettings.
     */
    public void setSettings( Map map ) {
        if ( map == null )
            return;  // no settings given --> use default
        component.table.setGTableSettings( ( String ) map.get( "table" ) );
    }

    /**
     * The table is created before the TradesHandler. setModel then makes the handler write into
     * the same model the table displays. listener and unit are inherited fields.
     */
    public void init( int colorIndex ) {
        TableDescriptor tableDescriptor = PriceInfoTool.bookLast5PriceTableDescriptor;
        // Rows are identified by the value in the "rowkey" column.
        model = new KeyedTableModel( "rowkey" );
        createTable( model, tableDescriptor );
        trades = new TradesHandler( "trds", listener,
                unit.copy() );
        trades.setModel( model );
        listOfRemovableObjects.add( new TradesDisposer( this ) );
    }

    public void setCurrent( Instrument instrument ) {
        // The call returns early only when both values are non-null and equal. For example,
        // setCurrent(A) twice does nothing the second time, but setCurrent(null) after A still
        // clears the table and passes null to the handler.
        if ( current != null && instrument != null && instrument.equals( current ) ) {
            return; // not changed 
        }
        current = instrument;
        // The old rows are cleared before the handler is redirected, so rows from two instruments
        // are never shown together.
        model.clearRows();
        trades.setInstrument( instrument );

    }

    /**
     * Create the table
     */
    private void createTable( KeyedTableModel keyedModel, TableDescriptor descriptor ) {
        component = new StatusTablePanel();

        GTable table = configureTable( keyedModel, descriptor );
        component.setTable( table );

        listOfRemovableObjects.add( new TableDisposer( this ) );

    }

    public JComponent getComponent() {
        return component;
    }

    private GTable configureTable( final KeyedTableModel keyedModel, final TableDescriptor descriptor ) {

        GTable table = TableFactory.createTable( descriptor, keyedModel,
                true, null, null, true );

        table.setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );

        table.setDefaultCellRenderer( new BaseCellRenderer2() );

        table.setSortOnClickEnabled( false );

        table.setEnabledHeaderPopupMenu( false );

        table.setCellSelectionEnabled( true );

        // Registers this panel for four settings categories. All four callbacks below are empty,
        // so these registrations cause no action here.
        table.addUserSettingsListener( "Background", this );
        table.addUserSettingsListener( "Foreground", this );
        table.addUserSettingsListener( "Font", this );
        table.addUserSettingsListener( "Format", this );

        table.setEnabledHeaderPopupMenu( false );

        return table;
    }


    //
    // implementation of UserSettingListener
    //

    public void onOk( String cmd, Object arg ) {
    }

    public void onCancel( String cmd, Object arg ) {
    }

    public void onTry( String cmd, Object arg ) {
    }

    public void onApply( String cmd, Object arg ) {
    }

}
