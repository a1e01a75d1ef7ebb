/*
 * Dispatches a broker message to the positions frame by its type string. Depending on the type, it
 * deactivates the panel, reflects the market connection state, adds an intraday instrument, or
 * schedules a tab lookup or market filtering on the event dispatch thread. Types it does not
 * recognise are ignored.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import java.util.List;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import unnamed.BrokerMessage;
import unnamed.ResourceBundleRegistry;
import unnamed.PositionFilterPanel;
import unnamed.Instrument;

class HandleServerMessage implements Runnable {
    final PositionsTool tool;
    final BrokerMessage event;
    HandleServerMessage(PositionsTool param1, BrokerMessage param2) {
        tool = param1;
        event = param2;
    }
	public void run() {
            // Types are compared with equals on event.getType(), so a null type throws before any
            // branch runs.
            if(event.getType().equals("OnBehalfOf")) {
                tool.positionsToolFrame.setPanelActive(false);
            } else if(event.getType().equals("MARKET_STATUS")) {
                // Unboxing a missing or non-Boolean CCG_STATUS value throws, so a market status
                // message must carry it.
                boolean marketConnected = ((Boolean) event.get("CCG_STATUS")).booleanValue();
                PositionFilterPanel filterPanel = ((PositionFilterPanel) tool.positionsToolFrame.getPositionsToolPanel().getViewPositionsPanel().getFilterPanel());
                // When every filter is selected, only refresh is toggled; otherwise the filter
                // controls themselves are toggled. A null panel skips both.
                if (filterPanel != null && filterPanel.hasAllSelections()) filterPanel.setRefreshEnabled(marketConnected);
                else if (filterPanel != null) filterPanel.setFiltersEnabled(marketConnected);
                tool.positionsToolFrame.getPositionsToolPanel().setHistoricalEnabled(marketConnected);
                // When the market is disconnected, the localised disconnection text is appended to
                // the title after a space; on reconnection the plain title is restored.
                if( !marketConnected ) tool.positionsToolFrame.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") + " " + ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
                else tool.positionsToolFrame.setTitle( ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE") );
            } else if( event.getType().equals("IntradaySerie") ) {
                Instrument instrument = (Instrument) event.get("IntradaySerie");
                tool.positionsToolFrame.addItem(instrument);
            } else if (event.getType().equals("MonitorShowTool")) {
                String className = event.getStringValue ( "MonitorShowToolClassName" );                
                // The class-name value is handed to ShowLookupMessage as its lookup code. This
                // branch and the next defer through GuiConstants.runOnEdt, while the earlier
                // branches act in whichever thread calls run.
                GuiConstants.runOnEdt(new ShowLookupMessage(this,className)); 
            } else if (event.getType().equals("USER_PREFERRED_MARKETS")) {
                List preferredMarkets = (List) event.get ( "USER_PREFERRED_MARKETS" );
                GuiConstants.runOnEdt(new RefreshPreferredMarkets(this,preferredMarkets));
            }
    }
}
