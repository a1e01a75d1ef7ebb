/*
 * Hosts a docking window with four views: a main chart, a two-column grid of daily charts, and a
 * control panel for each. Chart components are registered by name in panelList, sorted in
 * descending name order and placed in the grid, where colouring and effective series address them
 * by name or list index. Many callbacks are passed straight to the tool object, which must be set
 * before any view title or identifier is read. Saved state is restored in two phases: setFrameData
 * collects layout chunks and an instrument, then setFrameDataSetting applies and discards them.
 * getFrameData writes the matching lines.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import org.jfree.data.category.DefaultCategoryDataset;

import unnamed.Constants;
import unnamed.DataAnalysisTool;
import unnamed.DataAnalysisToolBase;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.InstrumentRegistry;
import unnamed.MarketService;
import unnamed.MultipleChartControlPanel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.VolumeProfilePanel;

/**
 * Implements the package's own DataAnalysisTool interface, written out in full, while the bare
 * name DataAnalysisTool elsewhere in this class refers to the imported unnamed.DataAnalysisTool
 * used for the tool field.
 */
public class MultipleFrame extends ToolFrame implements it.brilevik.gatemarket.gui.tool_package.impl.dataanalysis.gui.DataAnalysisTool {
	
	/**
	 * Target of the many forwarding methods and source of the tool identifier used for every view
	 * title; while it is null those calls throw.
	 */
	private DataAnalysisTool tool;
	/**
	 * Raw list of DictionaryListener entries backing the daily-charts grid. addPanel keeps names
	 * unique and sortPanels reorders it in place.
	 */
	private List panelList;
	private MultipleChartControlPanel multipleChartControlPanel;
	private VolumeProfilePanel mainChartControlPanel;
	private JPanel mainChartPanel;
	/**
	 * Grid container holding the daily chart components; its component count is compared against
	 * panelList indexes in addEffectiveSeries.
	 */
	private CancelButtonListener multiplePanel;
	
	private Instrument instr;
	
	/**
	 * Component count of multiplePanel taken before components are added; addEffectiveSeries uses
	 * it as the first panelList index to update.
	 */
	private int oldNumPanels;
	private Color titleColor;
	
	private RootWindow rootWindow;
	private ViewMap viewMap;
	private View mainView, multipleControlView, mainControlView;
	private SplitWindow chartSplitWindow, controlSplitWindow;
	
	/**
	 * Item type written in the saved-frame header and the key prefix setFrameData recognises as a
	 * saved instrument.
	 */
	private static final String VWAP_INSTRUMENT = "VWAP_INSTRUMENT";
	
	/**
	 * Prefix of saved layout chunk items; getFrameData appends the chunk index, giving
	 * VWAP_LAYOUT0, VWAP_LAYOUT1 and so on.
	 */
	private String vwap_layout = "VWAP_LAYOUT";
	
	/**
	 * Layout chunk values gathered by setFrameData in arrival order; null except between a
	 * restore's setFrameData calls and setFrameDataSetting.
	 */
	private ArrayList listOfChartSavedData;
	
	
	/**
	 * Pending market and code parsed from a saved instrument value, consumed and reset to null by
	 * setFrameDataSetting.
	 */
	private String mkt = null;
	private String instrumentCode = null;
	
	/**
	 * Leaves every field null, so methods that touch panels or tool throw until these are set.
	 * resetFrame null-checks its panels but still calls tool first.
	 */
	public MultipleFrame() {};
	
	public MultipleFrame(String title, DataAnalysisTool t, List instruments) {
		setTitle(title);
		// Must be assigned before the views are built, because each view title calls
		// getToolIdentifier, which reads tool.
		this.tool = t;
		viewMap = new ViewMap();
		// The root window is created from viewMap, to which all four views are added below.
		rootWindow = DockingUtils.createRootWindow(viewMap, true);
		DockingUtils.configureRootWindow(rootWindow);
		getContentPane().add(rootWindow, BorderLayout.CENTER);

		panelList = new ArrayList();
		// The main control panel is given this frame and wrapped in a left-aligned, gap-free
		// FlowLayout panel inside a scroll pane, which becomes the main control view.
		mainChartControlPanel = new VolumeProfilePanel(this, instruments);
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(mainChartControlPanel);
		JScrollPane scrollestonePanel = new JScrollPane(panel);

		// main chart panel
		mainChartPanel = new JPanel();
		
		mainView = DockingUtils.createView(ToolInstance.getI18NString(this .getToolIdentifier(), "PANEL_CHART_PREDICTED"), null, mainChartPanel);
		// Using the current view count as the index numbers the views 0 to 3 in the order they are
		// created.
		viewMap.addView(viewMap.getViewCount(), mainView);

		// daily charts panel
		multiplePanel = new CancelButtonListener();
		
		JScrollPane multipleScroll = new JScrollPane(multiplePanel);
		
		View viewMultiChart = DockingUtils.createView(ToolInstance.getI18NString(getToolIdentifier(), "PANEL_DAILY_CHARTS"), null, multipleScroll);
		viewMap.addView(viewMap.getViewCount(), viewMultiChart);
		
		// split panel
		chartSplitWindow = DockingUtils.createSplitWindow(false, 0.4f, mainView, viewMultiChart);
		
		
		// Created after the chart split but placed in the control split together with the main
		// control view.
		multipleChartControlPanel = new MultipleChartControlPanel(this);
		
		mainControlView = DockingUtils.createView(ToolInstance.getI18NString(this.getToolIdentifier(), "PANEL_CHART_PREDICTED_CONTROL"), null, scrollestonePanel);
		viewMap.addView(viewMap.getViewCount(), mainControlView);
		
		multipleControlView = DockingUtils.createView(ToolInstance.getI18NString(this .getToolIdentifier(), "PANEL_DAILY_CHARTS_CONTROL"), null, multipleChartControlPanel);
		viewMap.addView(viewMap.getViewCount(), multipleControlView);
		
		// split panel
		controlSplitWindow = DockingUtils.createSplitWindow(false, 0.4f, mainControlView, multipleControlView);
		
		// split panel
		SplitWindow splitWindow = DockingUtils.createSplitWindow(true, 0.4f, controlSplitWindow, chartSplitWindow);
		
		// The outer split puts the control split first and the chart split second; the outer and
		// both inner splits all pass the same 0.4 value.
		DockingUtils.setWindow(rootWindow, splitWindow);
	}

	public void setInstrument(Instrument instr) {
		this.instr = instr;
	}

	/**
	 * Empties the old panel before dropping the reference, then hands the new panel to mainView.
	 * Afterwards addToMainChart and onPlotRequested act on the new panel.
	 */
	public void setMainChartPanel(JPanel panel) {
		mainChartPanel.removeAll();
		mainChartPanel = panel;
		mainChartPanel.repaint();
		mainChartPanel.validate();
		DockingUtils.setViewComponent(mainView, mainChartPanel);
		mainView.validate();
	}

	
	/**
	 * Linear search by name; if the key is already present the new component is ignored, so
	 * addPanel("A", c1) then addPanel("A", c2) keeps c1. Entries are appended unsorted and
	 * sortPanels orders them later.
	 */
	public void addPanel(String key, JComponent component) {
		boolean occ = false;
		DictionaryListener entry = null;
		int i=0;
		while (i < panelList.size() && !occ) {
			entry = (DictionaryListener) panelList.get(i);
		  	occ = ((DictionaryListener) panelList.get(i)).getName().equals(key);
			if (!occ)
				i++;
		}
		if (!occ) {
			panelList.add(new DictionaryListener(key, component));
		}
	}

	/**
	 * Reorders panelList in place by descending name through ActionEntry, so an entry named "B"
	 * comes before "A".
	 */
	private void sortPanels() {
			Collections.sort(panelList, new ActionEntry(this));
	}
	
	/**
	 * Sorts first, then inserts each entry's component at the index it has in the list, so the
	 * grid fills row by row, two per row, in descending name order. Each component must be a
	 * JPanel or the cast fails.
	 */
	public void showPanels(JPanel panel) {
    sortPanels();
    for (int i=0;i<panelList.size();i++) {
      	multiplePanel.add((JPanel)((DictionaryListener)panelList.get(i)).getComponent(), i);
    }
		multiplePanel.repaint();
		multiplePanel.validate();
  }

	private List getSortedNames() {
		List names = new ArrayList();
		for (int i=0;i<panelList.size();i++)
		{
			if (!names.contains(((DictionaryListener)panelList.get(i)).getName()))
				names.add(((DictionaryListener)panelList.get(i)).getName());
		}
		return sortDescending(names);
	}
	
	private List sortDescending(List list) { 
		Collections.sort(list);
		List sortedList = new ArrayList();
		for (int i=list.size()-1;i>=0;i--)
			sortedList.add(list.get(i));
		return sortedList;
	}

  /**
   * Snapshots the current component count into oldNumPanels before adding. Each component is added
   * under key as its name, which GridLayout does not use for placement.
   */
  public void addComponents(String key, List components) {
		oldNumPanels = multiplePanel.getComponents().length;
		for (int i=0;i<components.size();i++)
		{
				multiplePanel.add(key, (Component)components.get(i));
			multiplePanel.validate();
		}
    multiplePanel.validate();
  }
    
 	/**
 	 * Only updates entries from index oldNumPanels onward, where oldNumPanels is the grid's
 	 * current component count: with 4 components and 6 entries, only entries 4 and 5 get the
 	 * series and a colour. Each component must be a VolumeChartPanel, and screenedNames must map
 	 * each such name to a Boolean, with true giving green and false red. A missing name throws on
 	 * unboxing.
 	 */
 	public void addEffectiveSeries(int numSlices, String key, String title, List values, HashMap screenedNames) {
		oldNumPanels = multiplePanel.getComponents().length;
		for (int j=oldNumPanels;j<panelList.size();j++)
		{
		    ((VolumeChartPanel)((DictionaryListener)panelList.get(j)).getComponent()).addSeriesForDate(title, values, ToolInstance.getI18NString(getToolIdentifier(), "SERIES_EFFECTIVE"));
			applyPlotColor((VolumeChartPanel)((DictionaryListener)panelList.get(j)).getComponent() ,((Boolean)screenedNames.get(((DictionaryListener)panelList.get(j)).getName())).booleanValue()?Color.green:Color.red);
		}
	}

  /**
   * The loop increments i after each test, so when it stops on a match the matching entry sits at
   * i-1: a match at index 2 exits with i equal to 3. Only the first matching name is coloured, and
   * no match does nothing.
   */
  public void setPanelColor(String itemName, Color color) {
		boolean occurred=false;
  	VolumeChartPanel current;
  	int i=0;
  	while (i<panelList.size() && !occurred)
  	{
  		occurred=((DictionaryListener)panelList.get(i)).getName().equals(itemName);
  		i++;
  	}
  	if (occurred){
  		current = (VolumeChartPanel)((DictionaryListener)panelList.get(i-1)).getComponent();
  		applyPlotColor(current,color);
  	}
  }
    
  private void applyPlotColor(VolumeChartPanel current, Color color) {
			current.setPlotColor(color);
  }
  
  @Override
  public void setStatus(String text) {
  }

@Override
public void onInstrumentChanged(String mkt, String instrCode) {
}

	/**
	 * Reads the selection from the daily-charts control panel, not from tool.
	 */
	@Override
	public String getSelectedInstrumentCode() {
		return multipleChartControlPanel.getSelectedInstrumentCode();
	}

	/**
	 * Forwards unchanged to tool; the methods below up to setSeriesLoaded do the same with their
	 * own arguments.
	 */
	@Override
	public void setInstrumentData(String code, String mkt, String from, String to) {
		tool.setInstrumentData(code, 
					mkt, 
					from, 
					to);
	}

	@Override
	public void updateChartDataRange(String code, String mkt, String from, String to, String startHour, String endHour, String startMinute, String endMinute) {
		tool.updateChartDataRange(code, 
    			mkt, 
    			from, 
    			to, 
    			startHour, 
    			endHour, 
    			startMinute, 
    			endMinute);
	}
	
	@Override
	public void updateChartSeries(boolean all, String code, String mkt, String from, String to, String startHour, String endHour, String startMinute, String endMinute) {
	  	tool.updateChartSeries(all,
					code, 
					mkt, 
  	  			from, 
	  			to, 
  	  			startHour, 
  	  			endHour, 
  	  			startMinute, 
  	  			endMinute);
	}

	@Override
	public long getTimeValue(boolean start, String date) {
		return tool.getTimeValue(start, date);
	}
	
	@Override
	public void setEnabledFor(String code, String mkt, boolean enabled) {
		tool.setEnabledFor(code, mkt, enabled);
	}
  	
	@Override
	public void setSeriesLoaded(boolean loaded, String code, String mkt) {
		tool.setSeriesLoaded(loaded, code, mkt);
	}

	/**
	 * The slice string comes from the main control panel.
	 */
	@Override
	public String getSliceString() {
		return mainChartControlPanel.getSliceString();
	}
	
	/**
	 * Lets tool reset first, then drops all chart entries and empties the daily control panel, the
	 * main chart and the grid. The panels are null-checked but tool is not. The title ends up as
	 * description, code in brackets and a fixed suffix, e.g. "Foo [X]  VWAP Data Analysis".
	 */
	@Override
	public void resetFrame(String code, String description) {
		tool.resetFrame(code, description);
		if (panelList != null) 
			panelList.clear();
		if (multipleChartControlPanel != null) {
			multipleChartControlPanel.removeAll();
			multipleChartControlPanel.repaint();
			multipleChartControlPanel.validate();
		}
		if (mainChartPanel != null) {
			mainChartPanel.removeAll();
			mainChartPanel.repaint();
			mainChartPanel.validate();
		}
		if (multiplePanel != null) {
			multiplePanel.removeAll();
			multiplePanel.repaint();
			multiplePanel.validate();
		}
		
		validate();
		
		this.setTitle(description+" ["+code+"]  "+"VWAP Data Analysis");
	}
	
	@Override
	public void onPlotRequested() {
		// Plotting is triggered only when the main chart panel holds a component, so after
		// resetFrame empties it, requests are ignored until addToMainChart fills it again.
		if (mainChartPanel.getComponentCount() != 0)
			mainChartControlPanel.onPlotClicked();
	}
	
	@Override
	public MarketService getService() {
		return tool.getMarketService();
	}
	
	@Override
	public int getMode() {
		return tool.getMode();
	}

	@Override
	public String getCurrentKey() {
		return tool.getCurrentKey();
	}
	
	/**
	 * Registers an extra view at the next viewMap index holding the same
	 * multipleChartControlPanel, and adds it to the control split beside the main control view.
	 */
	public void setControlView(List instrumentsUsed, String theTitle) {
		multipleChartControlPanel.setControlInstruments(instrumentsUsed, theTitle);
		View viewControlTable = DockingUtils.createView(ToolInstance.getI18NString(this.getToolIdentifier(), "PANEL_DAILY_CHARTS_CONTROL"), 
				null, multipleChartControlPanel);
		viewMap.addView(viewMap.getViewCount(), viewControlTable);
		DockingUtils.addViewToSplit(controlSplitWindow, mainControlView, viewControlTable);
		validate();
		return;
	}
	
	public void unlock(){
		mainChartControlPanel.unlock();
	}
	
	/**
	 * Unlike setMainChartPanel, keeps the existing container and replaces its children with the
	 * single given panel.
	 */
	public void addToMainChart(JPanel panel){
		mainChartPanel.removeAll();
		mainChartPanel.add(panel);
		mainChartPanel.repaint();
		mainChartPanel.validate();
	}

	public void handleServerResponse(SubmitMessageNotify response){
		multipleChartControlPanel.handleResponse(response);
	}
	
	@Override
	public ToolIdentifier getToolIdentifier() {
		return tool.getToolIdentifier();
	}
	
	@Override
	public void clearPanels() {
		// Clears the grid and the entry list only. Unlike resetFrame, it leaves the controls, the
		// main chart and tool as they are.
		multiplePanel.removeAll();
		multiplePanel.repaint();
		multiplePanel.validate();
		
		panelList.clear();
	}
	
	@Override
	public void resetControlPanel() {
		multipleChartControlPanel.resetControls();
	}
	
	@Override
	public void showError(String message) {
		 JOptionPane.showMessageDialog(this, message, "Error", JOptionPane.ERROR_MESSAGE);
	}
	
	public void enablePlotButtons() {
		mainChartControlPanel.enablePlotButton();
		multipleChartControlPanel.enablePlotButton();
	}

	public void setDataSource(String ds) {
		multipleChartControlPanel.setDataSource(ds);
	}

	public void setSliceSelection(String len, String sep) {
		multipleChartControlPanel.setSliceSelection(len, sep);
	}

	public void setTimeRange(String start, String end) {
		multipleChartControlPanel.setTimeRange(start, end);
	}

	public void setDateRange(String start, String end) {
		multipleChartControlPanel.setDateRange(start, end);
	}

	/**
	 * For each entry, copies the row keyed "effective" of its chart dataset, column by column,
	 * into vwap; a dataset with 10 columns gives 10 values. The data reaches tool only when
	 * effective has the same size, so a 9-value list skips that chart. A chart without an
	 * "effective" row is passed on only if effective is empty. setEffectiveData is always followed
	 * by appendEffectiveData with the same arguments.
	 */
	public void updateEffectiveData(List effective) {
		for (int i=0; i<panelList.size(); i++)
		{
			String name = ((DictionaryListener)panelList.get(i)).getName(); 
			DefaultCategoryDataset dataset = ((VolumeChartPanel)((DictionaryListener)panelList.get(i)).getComponent()).getDataset();
			int numValues = dataset.getColumnCount();
			List vwap = new ArrayList();
			List keys = dataset.getRowKeys();
			for (int k=0; k<keys.size(); k++)
			{
				// Row keys are unique in a DefaultCategoryDataset, so at most one row matches per
				// chart.
				if (keys.get(k).equals("effective"))
				{
					for (int j=0; j<numValues; j++)
						vwap.add(dataset.getValue(k, j));
				}
			}
			if (effective.size() == vwap.size())
			{
				tool.setEffectiveData(name, numValues, effective, vwap);
				tool.appendEffectiveData(name, numValues, effective, vwap);
			}
		}
	}

	public void setTemplate(String template) {
		multipleChartControlPanel.setTemplate(template);
	}

	@Override
	public void setLoading(boolean loading, String date) {
		setWaitState(!loading);
	}

	@Override
	public ToolIdentifier getToolInstance() {
		return getToolIdentifier();
	}

	@Override
	public int getDictionaryContext() {
		// Returns the tool's numeric ID rather than anything held by this frame.
		return tool.getToolID();
	}

	@Override
	public void showErrorMessage(String message) {
		showError(message);
	}

	@Override
	public void setInstrument(String market, String instrumentCode) {
		tool.setInstrument(market, instrumentCode);
	}

	@Override
	public void requestAvailableDays(String className, String market, String instrumentCode, String instrumentID) {
		tool.requestAvailableDays(className, market, instrumentCode, instrumentID);
	}

	@Override
	public void sendInquiry(String className, String market, String instrumentCode, String start, String end, String slice,
			String numDays, String instrumentID) {
		tool.sendInquiry(className, market, instrumentCode, start, end, slice, numDays, instrumentID);
	}

	@Override
	public void sendCompareInquiry(boolean all, String className, String market, String instrumentCode, String start,
			String end, String slice, String numDays, String instrumentID) {
		tool.sendCompareInquiry(all, className, market, instrumentCode, start, end, slice, numDays, instrumentID);
	}

	@Override
	public void resetComparison() {
		tool.resetComparison();
	}

	@Override
	public List getDataSet() {
		return tool.getDataSet();
	}

	@Override
	public void refreshChart(boolean all, List dataSet, String slice) {
		tool.refreshChart(all, dataSet, slice);
	}

	//###################################   SAVE & RESTORE LAYOUT METHODS   ######################################### //
	
	@Override
	public void setFrameData(String key, String value) {
		// Layout chunks are only collected here, in arrival order, because all of them must be
		// present before setFrameDataSetting joins them. The list is created on the first chunk.
		if(key.startsWith(vwap_layout)){
			if(listOfChartSavedData==null){
				listOfChartSavedData = new ArrayList();
			}
			listOfChartSavedData.add(value);
		}else if (key.startsWith(VWAP_INSTRUMENT)) {
			// The value is split at the first separator, with the code before it and the market
			// after it. With no separator the previous pending values stay, possibly null, and are
			// still passed to selectInstrumentByCode.
			int sepIndex = value.indexOf(Constants.INSTRUMENT_MARKET_SEPARATOR );
			if(sepIndex!=-1){
				instrumentCode = value.substring(0, sepIndex);
				mkt = value.substring(sepIndex+1);
			}
			mainChartControlPanel.selectInstrumentByCode(mkt,instrumentCode);
		}
	}
	
	/**
	 * Restores the location, size and main chart settings from a saved state map.
	 * @param state the map built by getFrameState
	 */
	public void restoreFrameState(Object state) {
		// Saved coordinates are relative to the origin of ToolFrame.getWindowBounds, so that
		// offset is added back: saved (100, 50) with bounds at (1920, 0) gives (2020, 50). If
		// isCompatible rejects that point, the frame is placed relative to its parent instead. The
		// map must hold location, dimension and data, with the data keys written by
		// getChartSettings, or the casts and reads fail.
		Map frameMap = (Map) state;
		Point sls = ToolFrame.getWindowBounds().getLocation();
		Point savedLocation = (Point) frameMap.get("location");
		Point location = new Point(savedLocation.x + sls.x, savedLocation.y + sls.y);
		if (ToolFrame.isCompatible(location.x, location.y, this)) {
			setLocation(location);
		} else {
			setLocationRelativeTo(getParent());
		}
		setSize((Dimension) frameMap.get("dimension"));
		Map dataMap = (Map) frameMap.get("data");
		mainChartControlPanel.setNumDays((String) dataMap.get("mainNumDays"));
		mainChartControlPanel.setStartHour((String) dataMap.get("mainStartHour"));
		mainChartControlPanel.setStartMinute((String) dataMap.get("mainStartMin"));
		mainChartControlPanel.setEndHour((String) dataMap.get("mainEndHour"));
		mainChartControlPanel.setEndMinute((String) dataMap.get("mainEndMin"));
		mainChartControlPanel.setSelectedSlice(dataMap.get("mainSliceDuration"));
	}
	
	/**
	 * Applies the layout and instrument collected by setFrameData, then discards them.
	 */
	@Override
	public void setFrameDataSetting(){
		// The layout is applied before the instrument is loaded, and each pending value is reset
		// afterwards, so a second call without new setFrameData calls does nothing.
		if(listOfChartSavedData!=null && !listOfChartSavedData.isEmpty()){
			restoreFrameState(DockingWindowsUtils.joinSettings(listOfChartSavedData));	
			listOfChartSavedData.clear();
			listOfChartSavedData=null;
		}
		if(instrumentCode!=null && mkt!=null){
			loadInstrument(instrumentCode, mkt);
			instrumentCode = null;
			mkt = null;
		}
	}
	
	private StringBuffer buildFrameHeader() {
		// Builds the header line of the saved data from the user name, window serial number, item
		// type and selected instrument (code, separator, market), each followed by the field
		// separator. With no selected instrument the instrument field is empty.
		String userName = getToolFrameListener().getUserName();
		long wndID = getToolFrameSerialNumber();
		StringBuilder instrCode = new StringBuilder();
		Instrument selectedInstrument = tool.getSelectedInstrument();
		if (selectedInstrument != null) {
			instrCode.append(selectedInstrument.getProperty("InstrumentCode"))
					 .append(Constants.INSTRUMENT_MARKET_SEPARATOR)
					 .append(selectedInstrument.getProperty("Market"));
		}
		// create StringBuffer for header
		StringBuffer header = new StringBuffer();

		header.append(GuiConstants.USER_NAME_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(userName).append(Constants.FIELD_SEPARATOR);
		header.append(GuiConstants.WINDOW_ID_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(wndID).append(Constants.FIELD_SEPARATOR);
		header.append(GuiConstants.ITEM_TYPE_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(VWAP_INSTRUMENT).append(Constants.FIELD_SEPARATOR);
		header.append(GuiConstants.INSTRUMENT_KEY).append(Constants.KEY_VALUE_SEPARATOR).append(instrCode.toString()).append(Constants.FIELD_SEPARATOR);	
		return header;
	}
	
	/**
	 * This method builds the frame data strings: a header followed by one line per layout chunk
	 * @return the frame data lines
	 */
	@Override
	public String[] getFrameData() {
		// The header is always the first line, followed by one line per layout chunk tagged with
		// its index.
		List fieldData = new ArrayList();
		fieldData.add(buildFrameHeader());
		
		StringBuffer currentFieldData = new StringBuffer();
		List layData = DockingWindowsUtils.splitSettings(getFrameState());
		int limit  = layData.size();
		for(int i=0; i<limit;i++){
			StringBuffer item = new StringBuffer();
			item.append("userName").append("=").append(getToolFrameListener().getUserName()).append(Constants.FIELD_SEPARATOR);
			item.append("wndID").append("=").append(getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);
			item.append("item").append("=").append(vwap_layout+i).append(Constants.FIELD_SEPARATOR);
			item.append("data").append("=");
			item.append((String)(layData.get(i)));
			item.append(Constants.FIELD_SEPARATOR);
			fieldData.add(item);
		}
		// Finally, set the chaining status for every field
		String[] fields = new String[fieldData.size()]; 
		// Each line gets a chain marker: -1 when the header is the only line, 1 on the first of
		// several, 0 on the last and 2 in between. A header plus two chunks therefore yields 1, 2,
		// 0. The value -1 only occurs when splitSettings returns no chunks.
		for (int i=0; i<fieldData.size(); i++) {
			StringBuffer buff = (StringBuffer)fieldData.get(i);
			// set the chaining status 
			if (i==0) {
				// first field
				if (fieldData.size() == 1) {
					// data fit into one line only
					buff.append("chain=-1;");
				} else {
					buff.append("chain=1;");
				}
			} else if (i==fieldData.size()-1) {
				// last field
				buff.append("chain=0;");
			} else {
				// middle fields
				buff.append("chain=2;");
			}
			// set the header in the array
			fields[i] = buff.toString();
		}
		return fields;

	}

	/**
	 * This method extracts the state of the frame
	 * @return Map map of the current state
	 * <br>containing the following keys and types
	 * <br>location  (Point)
	 * <br>dimension (Dimension)
	 * <br>data  	  (Map)
	 */
	public Map getFrameState() {
		// Stores the location relative to the window bounds origin, the inverse of
		// restoreFrameState: a frame at (2020, 50) with bounds at (1920, 0) saves (100, 50).
		Map dataMap = getChartSettings();
		Map frameMap = new HashMap();
		Point sls = ToolFrame.getWindowBounds().getLocation();
		frameMap.put("location", new Point(getLocation().x - sls.x, getLocation().y - sls.y));
		frameMap.put("dimension", getSize());
		frameMap.put("data", dataMap);
		return frameMap;
	}

	
	/**
	 * This method gets the main chart settings
	 * @return dataMap the data map containing the main control panel settings
	 * <br>with the following keys
	 * <br>mainNumDays
	 * <br>mainStartHour
	 * <br>mainStartMin
	 * <br>mainEndHour
	 * <br>mainEndMin
	 * <br>mainSliceDuration
	 */
	public Map getChartSettings() {
		// Values are stored as the panel returns them; restoreFrameState later casts all but the
		// slice duration to String.
		HashMap dataMap = new HashMap();
		dataMap.put("mainNumDays", mainChartControlPanel.getNumDays());
		dataMap.put("mainStartHour", mainChartControlPanel.getStartHour());
		dataMap.put("mainStartMin", mainChartControlPanel.getStartMinute());
		dataMap.put("mainEndHour", mainChartControlPanel.getEndHour());
		dataMap.put("mainEndMin", mainChartControlPanel.getEndMinute());
	    dataMap.put("mainSliceDuration", mainChartControlPanel.getSelectedSlice());
		return dataMap;
	}
	
	public boolean matchesDataType(ReceiveMessage dl) {
		// Compares through the tool's data type, so a missing DTCMP property yields false, and a
		// null data type on the tool side throws.
		String DTCMP = dl.getUnit().getProperty("DTCMP");
		return tool.getDataType().equals(DTCMP);
	}
	
	public void loadInstrument(String code, String mkt) {
		// The local instr shadows the field, so loading never changes the field set by
		// setInstrument.
		Instrument instr = null;
		if (mkt != null && code != null) instr = InstrumentRegistry.getInstrument(mkt, code);
		if (instr != null) {
			// service and toolFrameListener are inherited. The instrument reaches
			// onInstrumentLoaded only when the registry knows it and its market is available to
			// this tool; otherwise nothing happens.
			if (service.isMarketAvailable(toolFrameListener.getToolID(), service.getSuperMarketByName(mkt))) {
				onInstrumentLoaded(instr);
			}
		}
	}
	
	/**
	 * This method can be overridden by inheriting Frames, to specify the action
	 * taken when a saved instrument has been loaded
	 * @param instrument the restored instrument.
	 */
	public void onInstrumentLoaded(Instrument instrument) {
	}

	public DataAnalysisTool getTool() {
		return tool;
	}
	
	/**
	 * Accepts a DataAnalysisToolBase and stores it in the field typed as the imported
	 * DataAnalysisTool.
	 */
	public void setTool(DataAnalysisToolBase tool) {
		this.tool = tool;
	}

	/**
	 * Replaces the control panel object and the one placed in the docked view.
	 */
	public void setInstrumentList(List instruments) {
		// Builds a fresh main control panel and swaps it into the main control view. Settings
		// entered in the old panel are not carried over, and getChartSettings and
		// restoreFrameState use the new panel from then on.
		mainChartControlPanel = new VolumeProfilePanel(this, instruments);
		mainChartControlPanel.setInstrList(instruments);
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.add(mainChartControlPanel);
		DockingUtils.setViewComponent(mainControlView, new JScrollPane(panel));
		mainControlView.validate();
	}
}
