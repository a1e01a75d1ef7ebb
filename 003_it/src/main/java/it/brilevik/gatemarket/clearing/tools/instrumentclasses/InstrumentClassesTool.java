/*
 * Starts the instrument-classes tool. initialize creates the frame, loads every instrument from
 * ClearingDataStore into its panel, sets the market column's filter values and subscribes to
 * preferred-market changes. A menu item opens the frame through ShowFrameListener, which reads the
 * package-visible frame, firstTime and frameSettings fields. _onInquireData handles two
 * user-setting notifications: a frame notice stores the raw settings and requests that window's
 * data, and a data notice passes one named item to the frame.
 */
package it.brilevik.gatemarket.clearing.tools.instrumentclasses;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolInstance;
import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.gui.util.GuiConstants;

import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JMenuItem;

import unnamed.ContractRecord;
import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.Constants;
import unnamed.ResourceBundleRegistry;

public class InstrumentClassesTool extends ClearingAdapterToolInstance
{
	InstrumentClassesToolFrame	instrClassesToolFrame;

	private JMenuItem			menuItem_BaseRegister_InstrClasses;
	/**
	 * ShowFrameListener clears this on the first menu click, so the frame's one-time setup runs
	 * once.
	 */
	boolean						firstTime		= true;
	/**
	 * Holds the raw frame settings until the first menu click; ShowFrameListener applies them then
	 * and sets this field back to null.
	 */
	protected StringBuilder		frameSettings	= null;
	
	@Override
	public void initialize()
    {
	    String key = "MAIN_FRAME_TITLE";
	    startupMessage("Starting Instrument Classes tool");
	    setSaveFrameAvaiable(true);
		instrClassesToolFrame = new InstrumentClassesToolFrame(ResourceBundleRegistry.getString(getToolUnit().getToolId(), key), this);
        
		// BASE REGISTER menu items and listeners
		menuItem_BaseRegister_InstrClasses = getMenuItem(new String[] { "CLEARING_BASE_REG", "BASE_REG_UNDERLYING" });
		menuItem_BaseRegister_InstrClasses.addActionListener( new ShowFrameListener(this) );
		
	    // ottiene l'elenco degli strumenti e li passa al pannello
		List userInstrList = ClearingDataStore.getInstance().getInstruments();
		ClassesToolPanel aToolPanel = instrClassesToolFrame.getClassesToolPanel();
		ContractRecord rec;
		// Every element is cast to ContractRecord, so any other type in the list stops initialize
		// with a ClassCastException.
		for ( Iterator i = userInstrList.iterator(); i.hasNext(); )
		{
		    rec = ( ContractRecord ) i.next();
		    aToolPanel.addInstrument( rec );
		}
        List markets = ClearingDataStore.getInstance().getMarketIds();
        instrClassesToolFrame.getClassesToolPanel().setColumnFilterValues(InstrumentClassesConstants.COLUMN_MARKET,
                                                                    markets.toArray());
        
		// The subscription is made after the table is filled. Each later message replaces the
		// market filter values set just above.
		EventBus.subscribe("USER_PREFERRED_MARKETS", this);
		this.startupExecuted();
    }

	/**
	 * Refreshes the market column values when the preferred markets change.
	 * @param eventMsg
	 */
    @Override
    public void brokerMessage(BrokerMessage eventMsg)
    {
        if (eventMsg.getType().equals("USER_PREFERRED_MARKETS")) {
            // The panel is not touched here; the update is wrapped in a MarketsUpdater and handed
            // to GuiConstants.runOnEdt.
            GuiConstants.runOnEdt(new MarketsUpdater(this, eventMsg));
        } 
    }

	@Override
	public void _onInquireData(it.brilevik.gatemarket.util.ToolIdentifier inquireObj,
						 it.brilevik.gatemarket.util.Delivery session,
						 boolean positive,
						 String errCode,
						 String name,
						 String data,
						 boolean lastNotify,
						 long primaryKeyID,
						 long secondaryKeyID,
						 it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage source)
	{
		if( name.equals( "Notify.UserSetting.Frame" ) )
		{
			if( data != null )
			{
				frameSettings = new StringBuilder(data);
				// Reads wndID from data split on ';'. If the entry is missing or not a number,
				// Long.parseLong throws NumberFormatException and no data request is sent.
				long windID = Long.parseLong( (PropertyParser.parse(data, ';').getProperty( "wndID" )) );
				// The request holds two key-value pairs, each followed by the entry separator:
				// user with the current user name, then wndID with the parsed id, for example 42.
				loadUserSettings( "Inquire.UserSetting.Data",
						 new StringBuffer()
							.append( "user" ).append( Constants.KEY_VALUE_SEPARATOR ).append( getUserName() ).append( Constants.ENTRY_SEPARATOR ).append( "wndID" ).append( Constants.KEY_VALUE_SEPARATOR ).append(windID).append( Constants.ENTRY_SEPARATOR )
						 .toString() );
			}

		}else
		{
			if( name.equals( "Notify.UserSetting.Data" ) )
			{
				// A null or empty data notice is dropped before any parsing.
				if( data == null || data.length() == 0 )
				{
					return;
				}
				Properties p = PropertyParser.parse(data, Constants.ENTRY_SEPARATOR);
				String dataItem = p.getProperty( "Data" );
				String itemName = p.getProperty( "Item" );
	
				// setFrameData sends items whose name starts with TABLE_ to the table settings and
				// every other item to the filter store.
				instrClassesToolFrame.setFrameData( itemName, dataItem );
			} 
		}
	}
}
