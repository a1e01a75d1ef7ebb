/*
 * Handles the answer to a JOptionPane confirmation about pre-releasing the given table rows. When
 * the first option is chosen, it reads each row's fields from the window's KeyedTableModel by row
 * key and converts several of them with ReportFieldFormatter. Rows that isActiveFlagged accepts
 * are sent through sendOrderFull, one call per row. If no row qualifies, an information message is
 * shown. setWaiting(true, null) is called after that message and for any other answer or property
 * change, but not once an order has been sent.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.TradeReportingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;

import javax.swing.JOptionPane;

class PreReleaseCheckListener implements PropertyChangeListener
{
	final Object[] rows;
	final TradeReportingCommonWindow window;
	
	PreReleaseCheckListener(TradeReportingCommonWindow window, Object[] rows)
	{
		this.window = window;
		this.rows = rows;
	}

	@Override
	public void propertyChange(PropertyChangeEvent e) 
	{
        // The pane fires changes for many properties; only a VALUE_PROPERTY carrying a real answer
        // is processed, and the UNINITIALIZED_VALUE placeholder is skipped. Every other change
        // falls through to the setWaiting call at the end.
        if(e.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) &&
           e.getNewValue() != null &&
           e.getNewValue() != JOptionPane.UNINITIALIZED_VALUE)
        {
        	// The answer must be an Integer option index. Only 0, the first button, sends
        	// anything; any other index, including CLOSED_OPTION (-1), goes straight to
        	// setWaiting.
        	boolean showPreReleaseWarning = ((Integer)e.getNewValue()).intValue() == 0;
        	
        	if(showPreReleaseWarning)
        	{
        		KeyedTableModel model = (KeyedTableModel)window.gTable.getModel();
        		int preReleaseFirms = 0;
        		// The rows are model keys, not view indexes, and are processed in the order given.
        		for(int i=0; i<rows.length; i++)
        		{
        			Object r = rows[i];
        			Instrument instrument = (Instrument)model.getValueAt(r, "InstrumentID");
    				// A row with no instrument sends an empty id instead of failing on the null.
    				String instrumentId = instrument != null ? instrument.getProperty("InstrumentID") : "";
    				String otcStatus = (String)((KeyedTableModel)window.gTable.getModel()).getValueAt(r, "OTCStatus");
    				String market = (String)model.getValueAt(r, "Market");
    				String mktName = (String)model.getValueAt(r, "MarketName");
    				String marketSymbol = (String)model.getValueAt(r, "MktSymbol");
    				// The date, own/third-party flag, product type, side, account type, trade type
    				// and subtype are converted by ReportFieldFormatter first, so the order
    				// carries converted values rather than the raw table strings.
    				String dealDate = ReportFieldFormatter.formatTimestamp(true, (String)model.getValueAt(r, "DealDate"));
    				String price = (String)model.getValueAt(r, "Price");
    				String size = (String)model.getValueAt(r, "Size");
    				String ownThirdParty = ReportFieldFormatter.formatOwnThirdParty(true,(String)model.getValueAt(r, "OwnThirdParty"));
    				String freeInfo  = (String)model.getValueAt(r, "FreeInfo");
    				String mktAltInd = (String)model.getValueAt(r,TradeReportingCommonWindow.F_ALTERNATIVE_MKT_IND);
    				String negInd    = (String)model.getValueAt(r, TradeReportingCommonWindow.F_NegotiatedPxInd);
    				String otherFac  = (String)model.getValueAt(r, TradeReportingCommonWindow.F_OtherFactor);
    				String tradingVenue = (String)model.getValueAt(r, TradeReportingCommonWindow.F_TradingVenue);
    				String ccy = (String)model.getValueAt(r, "Currency");
    				String productType = ReportFieldFormatter.convertIssuerType(true,(String)model.getValueAt(r, "ProductType"));
    				String tMode = (String)model.getValueAt(r, "Trader");
    				String side = ReportFieldFormatter.formatSide(true,(String)model.getValueAt(r, "Side"));
    				String largeTradeInd = (String)model.getValueAt(r, TradeReportingCommonWindow.LargeTradeInd);
    				String publishSizeInd = (String)model.getValueAt(r, TradeReportingCommonWindow.PublishSizeInd);
			   		String dealId = (String)model.getValueAt(r, "DealID");
			   		String execFirm = (String)model.getValueAt(r, "ExecutingFirm");
			   		String traderGroup = (String)model.getValueAt(r, "TraderGroup");
			   		String counterpartyFirm = (String)model.getValueAt(r, "CounterpartyFirm");
			   		String ACT = ReportFieldFormatter.formatAccountType(true,(String)model.getValueAt(r, "AccType"));
			   		String TT = ReportFieldFormatter.convertTradeType(true,(String)model.getValueAt(r, "TrdType"));
			   		String sTT = ReportFieldFormatter.convertTradeSubType(true,(String)model.getValueAt(r, "TrdSubType"));
			   		model.getRow(r);
			   		
	        		// Only rows whose OTCStatus and Market pass isActiveFlagged are counted and
	        		// sent. For example, with three rows of which one passes, one order goes out
	        		// and no message is shown.
	        		if(TradeReportingCommonWindow.isActiveFlagged(otcStatus, market))
	        		{
	        			preReleaseFirms++;
	        			// Null fields become empty strings, except ACT, TT, sTT and mktName, which
	        			// are passed as they are; each call gets its own new empty HashMap.
	        			window.sendOrderFull((dealId==null ? "":dealId), (market==null ? "":market), 
	        							(instrumentId==null ? "":instrumentId), 
	        							(marketSymbol==null ? "":marketSymbol), 
	        							(dealDate==null ? "":dealDate), 
	        							(tradingVenue==null ? "":tradingVenue), 
	        							(price==null ? "":price), 
	        							(size==null ? "":size), 
	        							(freeInfo==null ? "":freeInfo), 
	        							(mktAltInd==null ? "":mktAltInd), 
	        							(negInd==null ? "":negInd), 
	        							(otherFac==null ? "":otherFac),
	        							(ownThirdParty==null ? "":ownThirdParty),
	        							(productType==null ? "":productType), 
	        							(side==null ? "":side), (tMode==null ? "":tMode),
	        							(ccy==null ? "":ccy), (largeTradeInd==null ? "":largeTradeInd),
	        							(publishSizeInd==null ? "":publishSizeInd), 
	        							(execFirm==null ? "":execFirm),
	        							(traderGroup==null ? "":traderGroup), 
	        							(counterpartyFirm==null ? "":counterpartyFirm), ACT, TT, sTT,
	        							new HashMap(), 
	        							mktName);
	        		}
        		}
        		
        		// Zero sent rows, including an empty rows array, leads to the message and then the
        		// setWaiting call.
        		if(preReleaseFirms==0)
				{
					// No firm in prerelease
					String title = TradeReportingTool.getI18NString(window.getToolIdentifier(), "NO_PRERELEASE_BLOCK_MESSAGE");
					String msg =   TradeReportingTool.getI18NString(window.getToolIdentifier(), "PRERELEASE_BLOCK_MESSAGE");
					
					ToolFrame.getMessagePane(window, false, msg, title, 1, -1).setVisible(true);
					
					window.setWaiting(true,null);
				}
        		
	    	} else {
	    		window.setWaiting(true, null);
	    	}
	     }
        else
        {
        	window.setWaiting(true, null);
        }
	}

}
