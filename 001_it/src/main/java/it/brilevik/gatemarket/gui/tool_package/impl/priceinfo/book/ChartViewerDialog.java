/*
 * Hosts an AtcGraphics chart in a tool frame and acts as its session channel. It routes incoming
 * messages to the chart when they carry the chart's component name, and passes outgoing messages
 * and rows to the setup panel given in initialize5. Its layout and instrument are saved as chained
 * frame-data records by getFrameData and read back record by record through setFrameData. Saved
 * data is applied once the dialog is ready. SetSavedDataRunnable and DialogReadyRunnable
 * coordinate through the initialized flag and the deferred setSavedData task. Visibility,
 * instrument opening and data application are always run on the Swing event dispatch thread,
 * either directly or by queueing.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;

import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.SessionChannel;
import unnamed.DataComponent;
import unnamed.Constants;
import unnamed.AtcGraphics;
import unnamed.DataRefreshListener;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.trsp.TrspEvent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.InstrumentRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

/**
 * Frame showing the ATC chart of an instrument; its layout and instrument
 * are saved and restored through the frame data.
 */
public class ChartViewerDialog extends ToolFrame implements SessionChannel, DataRefreshListener {
    /**
     * Name given to the AtcGraphics component; accept compares it with each incoming message's
     * DTCMP property through getDataComponentName.
     */
    private static final String ATC_DATA_COMPONENT_NAME = "ATC";

    AtcGraphics atcGraphics;
    AbstractSetupPanel chartViewerDialogListener;
    /**
     * Layout strings collected by setFrameData, one per CHART_LAYOUT record, in the order they are
     * delivered; the list is created on the first such record.
     */
    ArrayList listOfChartSavedData;
    private String chart_layout = "CHART_LAYOUT";
    private String CHART_INSTRUMENT = "CHART_INSTRUMENT";
    /**
     * Instrument id and market parsed from a CHART_INSTRUMENT record by setFrameData.
     */
    String mkt = null;
    String instrumentID = null;
    /**
     * Pending task that applies saved data. SetSavedDataRunnable stores it, and it is run and
     * cleared either at once, if the dialog is initialized, or later by DialogReadyRunnable.
     */
    Runnable setSavedData;
    /**
     * Set to true by DialogReadyRunnable; until then saved data is deferred rather than applied.
     */
    boolean initialized = false;
    /**
     * Optional task that DialogReadyRunnable runs and clears after the dialog has been shown.
     */
    Runnable setInstrumentRunnable;

    @Override
    public void setVisible(boolean visible) {
    	 // Visibility changes go through ClearButtonHandler, which runs inline on the event
    	 // dispatch thread and is otherwise queued with invokeLater.
    	 Runnable  r =new ClearButtonHandler(this,visible);
         
         if (SwingUtilities.isEventDispatchThread())
             {
             	r.run();
             }
        else{
        	SwingUtilities.invokeLater(r);
            }	
    }

    /**
     * Must run before any method that uses atcGraphics or chartViewerDialogListener. The chart is
     * built with a copy of the frame's tool identifier and the listener's user name and session
     * id, then started.
     */
    public void initialize5(AbstractSetupPanel chartViewerDialogListener) {
        this.chartViewerDialogListener = chartViewerDialogListener;
                
        ToolIdentifier toolId = getToolIdentifier().copy();
        this.setTitle(ToolInstance.getI18NString(toolId, "PRCINFO_CHART"));
        atcGraphics = new AtcGraphics(ChartViewerDialog.ATC_DATA_COMPONENT_NAME, 
                               this, toolId, 
                               this.getToolFrameListener().getUserName(), this.getToolFrameListener().getSessionId());
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        this.addWindowListener(new AlgorithmListener(this));    
        
        // Saving stays disabled until DialogReadyRunnable re-enables it, so frame data is not
        // collected while the dialog is still setting up.
        this.setSaveEnabled(false);
        atcGraphics.start();
    }

    /**
     * @return the ATC chart component
     */
    /** Shows or hides the window itself. */
    final void showFrame(boolean visible) {
        // Calls the ToolFrame version directly, bypassing the ClearButtonHandler routing of the
        // overridden setVisible.
        super.setVisible(visible);
    }

    public AtcGraphics getAtcGraphics() {
        return atcGraphics;
    }

    public Map getChartState() {
        Map graphState = atcGraphics.getGraphState();
        Map state = new HashMap();
        Point wndPosition = (ToolFrame.getWindowBounds()).getLocation();
        // The location is stored relative to the window bounds origin. For example, a frame at
        // (300,200) with bounds at (100,50) stores (200,150), and restoreState adds the origin
        // back.
        state.put("location",
                  new Point(this.getLocation().x-wndPosition.x, 
                            this.getLocation().y-wndPosition.y));
        state.put("dimension", this.getSize());
        state.put("data", graphState);
        return state;
    }

    public void restoreState(Object stateObject) {
        // Expects the map produced by getChartState; the location entry must be present because
        // its x and y are read without a null check.
        Map state = (Map)stateObject;
        
        Point wndPosition = (ToolFrame.getWindowBounds()).getLocation();
        Point location = (Point)state.get("location");
        Point p = new Point(location.x + wndPosition.x, location.y + wndPosition.y);
        // If the restored point is not accepted for this frame, the dialog is centred on its
        // parent instead.
        if (ToolFrame.isCompatible(p.x, p.y, this)) {
            this.setLocation(p);
        } else {
            this.setLocationRelativeTo(this.getParent());
        }
        this.setSize((Dimension)state.get("dimension"));
        Object graphicalData = state.get("data");
        atcGraphics.restoreGraphState(graphicalData);
    }

    @Override
    public boolean isLog(Level logLevel) {
        return AppLogger.isLoggable("Price Info", logLevel);
    }

    @Override
    public void lock(DataComponent dataComponent) {
    }

    @Override
    public void log(Level logLevel, String message) {
        this.writeLog(logLevel, message);
    }

    @Override
    public void send(DataComponent dataComponent, SendMessage messageForServer) {
        this.chartViewerDialogListener.send(messageForServer);
    }

    @Override
    public void unlock(DataComponent dataComponent) {
    }

    private void writeLog(Level logLevel, String msg) {
        AppLogger.log("Price Info",
                        logLevel,
                        msg+"\n");
    }

    public void reset() {
        this.atcGraphics.reset(5);
    }

    public void openInstrument(Instrument picked) {
    	// Opening runs through ChartViewerDialogOpenRunnable on the event dispatch thread, inline
    	// or queued.
    	Runnable r = new ChartViewerDialogOpenRunnable(this,picked);
    	if (SwingUtilities.isEventDispatchThread())
        {
        	r.run();
        }
   	   else{
		   SwingUtilities.invokeLater(r);
		   }
    }

    @Override
    public boolean accept(ReceiveMessage data) {
        String dataComponentName = data.getUnit().getProperty("DTCMP");
        // Only messages whose DTCMP equals the chart's component name are performed on the chart;
        // any other message is left untouched and false is returned.
        boolean res = this.atcGraphics.getDataComponentName().equals(dataComponentName);
        if (res) 
            data.perform(this.atcGraphics);
        return res;
    }

    @Override
    public void onTrspEvent(TrspEvent serverFrame) {
    }

    @Override
    public void onDataReceived(ToolIdentifier toolFrameIdentifier, 
                                   boolean isTradable, 
                                   String instrumentId, 
                                   String mktEx, 
                                   String subMktEx) {
    }

    @Override
    public void onSubscribeNotify(ToolIdentifier toolFrameIdentifier, 
                              boolean isTradable, 
                              String instrumentId, 
                              String market) {
    }

    @Override
    public void onSubscriptionStatus(ToolIdentifier toolFrameIdentifier, String status) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onUnsubscribeNotify(ToolIdentifier toolFrameIdentifier, boolean isTradable, String instrumentId) {
    }

	@Override
	public void setFrameData(String dataName, String dataValue) {
		// Records are matched by prefix, so CHART_LAYOUT0, CHART_LAYOUT1 and so on all land in the
		// list.
		if (dataName.startsWith(chart_layout)) {
			if (listOfChartSavedData == null) {
				listOfChartSavedData = new ArrayList();
			}
			listOfChartSavedData.add(dataValue);
		} else if (dataName.startsWith(CHART_INSTRUMENT)) {
			int index = dataValue.indexOf(Constants.INSTRUMENT_SEPARATOR);
			// A value without the separator leaves instrumentID and mkt unchanged. Otherwise the
			// text before the first separator is the instrument id, and only the first part of the
			// split market code is kept.
			if (index != -1) {
				instrumentID = dataValue.substring(0, index);
				String[] mktex = GuiConstants.splitMarketCode(dataValue.substring(index + 1));
				mkt = mktex[0];
			}

		}
		
	}
	
	@Override
	public void setFrameDataSetting() {
		// Hands the collected data to SetSavedDataRunnable on the event dispatch thread, which
		// applies it now or defers it until the dialog is ready.
		Runnable r = new SetSavedDataRunnable(this);
	 	if (SwingUtilities.isEventDispatchThread())
	    {
	    	r.run();
	    }
	else{
		SwingUtilities.invokeLater(r);
	    } 

	}

	private StringBuffer buildHeader() {
		String userName = this.getToolFrameListener().getUserName();
		long dwndSerialNbr = this.getToolFrameSerialNumber();
		StringBuffer instrumentID_Mkt = new StringBuffer();
		Instrument instr = atcGraphics.getInstrument();
		// With no instrument on the chart, the data value of the header stays empty.
		if (instr != null)
			instrumentID_Mkt.append(instr
					.getProperty("InstrumentID"))
					.append(Constants.INSTRUMENT_SEPARATOR).append(
							instr.getMarket().toString());
		// build the header
		StringBuffer header = new StringBuffer()
				.append(GuiConstants.USER_NAME_KEY).append(Constants.VALUE_SEPARATOR).append(
						userName).append(Constants.FIELD_SEPARATOR);
		// The header record carries userName, wndID, item=CHART_INSTRUMENT and data=instrumentId,
		// separator, market, which setFrameData later splits at the first separator.
		header.append(GuiConstants.WINDOW_ID_KEY).append(Constants.VALUE_SEPARATOR)
				.append(dwndSerialNbr).append(Constants.FIELD_SEPARATOR);

		// add instrumentID, market code
		header.append(GuiConstants.ITEM_KEY).append(
				Constants.VALUE_SEPARATOR).append(CHART_INSTRUMENT)
				.append(Constants.FIELD_SEPARATOR);
		header.append(GuiConstants.DATA_KEY).append(
				Constants.VALUE_SEPARATOR).append(instrumentID_Mkt.toString()).append(
				Constants.FIELD_SEPARATOR);
		return header;
	}

	@Override
	public String[] getFrameData() {
		String frameData[] = null;
		// build the header
		StringBuffer header = buildHeader();
		List dataList = new ArrayList();
		dataList.add(header);
		StringBuffer properties = new StringBuffer();
		List allProperties = null;
		Map state = getChartState();
		// The chart state is split into strings, and each becomes its own record whose item is
		// CHART_LAYOUT followed by its index.
		allProperties = DockingWindowsUtils.splitSettings(state);
		int nbr = allProperties.size();
		for (int i = 0; i < nbr; i++) {

			StringBuffer data = new StringBuffer();
			data.append("userName=").append(
					this.getToolFrameListener().getUserName()).append(";");
			data.append("wndID=").append(this.getToolFrameSerialNumber())
					.append(";");
			data.append("item=").append(chart_layout).append(i)
					.append(";");
			data.append("data=");
			properties = new StringBuffer();

			properties.append((String) allProperties.get(i));

			data.append(properties);
			data.append(";");

			dataList.add(data);

		}

		// add chain identifiers
		frameData = new String[dataList.size()];
		for (int i = 0; i < dataList.size(); i++) {
			StringBuffer data = (StringBuffer) dataList.get(i);
			// Chain markers are -1 for a lone record, 1 for the first of several, 2 for a middle
			// one and 0 for the last. For example, a header plus two layout records get 1, 2 and
			// 0.
			if (i == 0) {
				if (dataList.size() == 1)
					data.append("chain=-1")
							.append(";");
				else
					data.append("chain=1")
							.append(";");
			} else if (i == dataList.size() - 1) {
				data.append("chain=0").append(";");

			} else {
				data.append("chain=2").append(";");
			}
			frameData[i] = data.toString();
		}
		return frameData;
	}

	public void showChart(String instrumentID, String market) {
		Instrument instrument = null;

		// The chart opens an instrument only when both ids are given, the registry returns the
		// instrument and its market is reported available for this tool.
		if (market != null && instrumentID != null) {
			instrument = InstrumentRegistry.getInstrument(market,
					instrumentID);
		}

		if (instrument != null){
			if (service.isMarketAvailable(
					this.toolFrameListener.getToolID(),
					service.getMarketInfo(
							market, instrument
									.getProperty("SubMarketEx"))))
				this.openInstrument(instrument);
		}
		// The frame is made visible whether or not an instrument was opened.
		this.setVisible(true);
	}
	
	public void forwardMessage(DataComponent dataComponent, InquireMessage bookRow) {
		// Rows are forwarded to the setup panel given in initialize5.
		chartViewerDialogListener.forwardRow(dataComponent, bookRow);
	}

	public void showWhenReady() {
	 	// Completes start-up on the event dispatch thread; see DialogReadyRunnable for the pending
	 	// saved data and instrument task.
	 	Runnable r = new DialogReadyRunnable(this);
	 	if (SwingUtilities.isEventDispatchThread())
         {
         	r.run();
         }
    else{
  	   SwingUtilities.invokeLater(r);
        }
	}
	
}
