package com.ixrilio.atc.bean;

import com.ixrilio.bean.LicenceInterface;
import com.ixrilio.bean.LicenceServerInterface;
import com.ixrilio.bean.data.Quote;
import com.ixrilio.bean.listeners.ChartListener;
import com.ixrilio.bean.listeners.LogListener;

import java.awt.BorderLayout;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import unnamed.AppContext;
import unnamed.ChartConstants;
import unnamed.ChartController;
import unnamed.ChartDataModel;
import unnamed.ChartEventListener;
import unnamed.ChartLayout;
import unnamed.ChartPanel;
import unnamed.DefaultLogListener;
import unnamed.LogWindowManager;
import unnamed.MessageKeys;
import unnamed.ResourceStrings;
import unnamed.SidePanel;

/**
 * <p>A Chart Component you can use in your application</p>
 * <p>Titre : IttChart </p>
 * <p>Description : Use this class to display charts. Initialize it using the initChart methods, set data using setNewData.
 * To append the last quote from your price feed, you can use addQuote.
 * Templates and workspaces can be saved and loaded.
 * </p>
 */
public class IttChart extends JPanel implements ChartInterface, CommandInterface, LicenceInterface {
	
	private String credentials;
	
	/** The chart panel */
	private ChartPanel chartPanel;
	/** The data model */
	private ChartDataModel dataModel;
	/** The Controller */
	private ChartController controller;
	/** Provides the panels displayed around the Chart */
	private SidePanel sidePanel;
	
	/** The LogListener available to show errors */
	private LogListener logListener;
	/** The Object used to lock the "setNewData" method and the saving and loading of templates and workspaces */
	private Object dataLock = new Object();
	/** The Object used to lock the setting of the template names */
	private Object templateLock = new Object();
	/** The Object used to lock the setting of the workspace names */
	private Object workspaceLock = new Object();

	
	/** The Listener for all the internal events. This is used by the controller to forward the events to the user's listener */
	private ChartEventListener internalListener;

	public static final String DEFAULT_TEMPLATE_PATH = "";
	
	/** Default Constructor. You must call one of the initChart methods to use this Chart */
	public IttChart() {
		super(new BorderLayout());
	}

	/**
	 * 2nd step of a chart initialization, with "autoScale" and "autoScroll" set to true
	 * @param templatePath Selects the messages to load
	 * @param showSidePanel Indicates if the side panels will be visible or not
	 */
	public void initChart(String templatePath, boolean showSidePanel) {
		initChart(templatePath, showSidePanel, null, null);
	}

	/**
	 * 2nd step of a chart initialization.
	 * @param templatePath Selects the messages to load
	 * @param showSidePanel Indicates if the side panels will be visible or not
	 * @param autoScale Indicates if the chart is in "auto scale" mode or not
	 * @param autoScroll Indicates if the chart is in "auto scroll" mode or not
	 */
	public void initChart(String templatePath, boolean showSidePanel, boolean autoScale, boolean autoScroll) {
		initialize(templatePath, showSidePanel, null, null, autoScale, autoScroll);
	}
	
	/**
	 * 2nd step of a chart initialization.
	 * @param templatePath Selects the messages to load
	 * @param showSidePanel Indicates if the side panels will be visible or not
	 * @param listener The Listener which will receive all the events of the chart
	 * @param logListener The Listener which will receive the errors
	 */
	public void initChart(String templatePath, boolean showSidePanel, ChartListener listener, LogListener logListener) {
		initialize(templatePath, showSidePanel, listener, logListener, true, true);
	}
	
	private synchronized void initialize(String templatePath, boolean showSidePanel, ChartListener listener, LogListener logListener, boolean autoScale, boolean autoScroll) {
		// Objects initialization
		if (logListener != null) this.logListener = logListener;
		else this.logListener = new DefaultLogListener();
		if (chartPanel != null) return; // just once
		
		// An event is fired to the user's listener
		if (listener != null) listener.startLoadingEvent(0); 
		
		// Resources are loaded depending on the context
		ResourceStrings resourceStrings = null;
		String strPath = decode("");
		resourceStrings = new ResourceStrings();
		ResourceStrings.setString(ResourceStrings.KEY_PATH, strPath);
		ResourceStrings.setString(ResourceStrings.KEY_NAME, decode(""));
		AppContext.setResources(resourceStrings);
		
		if (decode("").equals(templatePath))
			AppContext.setMessageKeys(new MessageKeys(decode("")));
		else if (decode("").equals(templatePath))
			AppContext.setMessageKeys(new MessageKeys(decode("")));
		else {
			AppContext.setMessageKeys(new MessageKeys(decode("")));
			this.logListener.logErrorEvent(0, decode(""));
		}
		
		// Data Model, Chart, Sidepanel and controller are initialized
		dataModel = new ChartDataModel(credentials);		
		chartPanel = new ChartPanel(dataModel, autoScale, autoScroll, null, null);
		internalListener = new InternalChartListner(this, listener);
		controller = new ChartController(chartPanel, internalListener);
		System.out.println(ResourceStrings.getString(ResourceStrings.KEY_HEADER) + " " + ResourceStrings.getString(ResourceStrings.KEY_SEPARATOR) + decode("") + ResourceStrings.getString(ResourceStrings.KEY_FOOTER));
		
		// The user interface is created if the parameter is set to true
		if (showSidePanel) {
			this.sidePanel = new SidePanel(controller);
			this.setLayout(new ChartLayout());
			JPanel northPanel = sidePanel.getTopPanel();
			if (northPanel != null) this.add(northPanel, ChartLayout.PANEL_TOP);
			JPanel southPanel = sidePanel.getBottomPanel();
			if (southPanel != null) this.add(southPanel, ChartLayout.PANEL_BOTTOM);
			JPanel leftPanel = sidePanel.getLeftPanel();
			if (leftPanel != null) this.add(leftPanel, ChartLayout.PANEL_LEFT);
			chartPanel.attachSidePanel(sidePanel);
			this.add(chartPanel, ChartLayout.PANEL_CENTER);
			controller.attachSidePanel(sidePanel);
		}
		else
			this.add(chartPanel);
		
		if (listener != null) listener.endLoadingEvent(0);

		// The default template is loaded
		loadTemplateFile(decode(""));
	}

	/**
	 * Sets new Data Sets into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 */
	public void setNewData(int freq, Quote[] quotes) {
		setNewData(freq,quotes,null,null,null,-1,0.01,null);
	}
	
	/**
	 * Sets the Data Set into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 * @param symbol The new symbol to associate with the Data
	 */
	public void setNewData(int freq, Quote[] quotes, String symbol) {
		setNewData(freq,quotes,symbol,null,null,-1,0.01,null);
	}
	
	/**
	 * Sets the Data Set into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 * @param symbol The new symbol to associate with the Data
	 * @param tickSize The tickSize associated to the symbol
	 */
	public void setNewData(int freq, Quote[] quotes, String symbol, double tickSize) {
		setNewData(freq,quotes,symbol,null,null,-1,tickSize,null);
	}
	
	/**
	 * Sets the Data Set into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 * @param symbol The new symbol to associate with the Data
	 * @param template The template to apply to the chart
	 */
	public void setNewData(int freq, Quote[] quotes, String symbol, HashMap template) {
		setNewData(freq,quotes,symbol,null,null,-1,0.01,template);
	}

	/**
	 * Sets the Data Set into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 * @param symbol The new symbol to associate with the Data
	 * @param market The new Market associated to the symbol
	 * @param subject The new Subject associated to the symbol
	 * @param digits The number of "digits" associated to the symbol
	 * @param template The template to apply to the chart
	 */
	public void setNewData(int freq, Quote[] quotes, String symbol, String market, String subject, int digits, HashMap template) {
		setNewData(freq,quotes,symbol,market,subject,digits,0.01, template);
	}
	
	/**
	 * Sets the Data Set into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 * @param symbol The new symbol to associate with the Data
	 * @param market The new Market associated to the symbol
	 * @param subject The new Subject associated to the symbol
	 * @param digits The number of "digits" associated to the symbol
	 */
	public void setNewData(int freq, Quote[] quotes, String symbol, String market, String subject, int digits) {
		setNewData(freq,quotes,symbol,market,subject,digits,0.01, null);
	}

	/**
	 * Sets the Data Set into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 * @param symbol The new symbol to associate with the Data
	 * @param market The new Market associated to the symbol
	 * @param subject The new Subject associated to the symbol
	 * @param digits The number of "digits" associated to the symbol
	 * @param tickSize The tickSize associated to the symbol
	 */
	public void setNewData(int freq, Quote[] quotes, String symbol, String market, String subject, int digits, double tickSize) {
		setNewData(freq,quotes,symbol,market,subject,digits,tickSize, null);
	}
	
	/**
	 * Sets the Data Set into the chart : this method must be called when setting a new symbol
	 * @param freq The frequency to display, -1 stands for the default frequency, other valid values: 0 to 10
	 * @param quotes An Array of quotes
	 * @param symbol The new symbol to associate with the Data
	 * @param market The new Market associated to the symbol
	 * @param subject The new Subject associated to the symbol
	 * @param digits The number of "digits" associated to the symbol
	 * @param tickSize The tickSize associated to the symbol
	 * @param template The template to apply to the chart
	 */
	public void setNewData(final int freq, final Quote[] quotes, final String symbol, final String market, final String subject, final int digits, final double tickSize, final HashMap template) {
		if (!SwingUtilities.isEventDispatchThread()) {
			synchronized(dataLock) {
				if (dataModel == null) return; // there's nothing we can do in this case
				if (quotes == null) {
				    this.logListener.logErrorEvent(0, decode(""));
					return;
				}
				if ((freq < -1) || (freq > 10)) { // check that frequency is ok
				    this.logListener.logErrorEvent(0, decode(""));
					return;
				}
				int minutes = frequencyToMinutes(freq);
				// We update the tickSize into the chart so that it is available before the first paint
				chartPanel.setTickSize(tickSize);
				// We propagate the frequency to the sidePanel
				if (sidePanel != null) sidePanel.setFrequency(freq);
				dataModel.setSeries(symbol, market, subject, digits);
				this.controller.applySeries(this.dataModel.seriesName);
				// We must set the period before sending the quotes
				chartPanel.setPeriodMinutes(minutes);
				dataModel.setQuotes(minutes, quotes);
				// The template is applied later on the event dispatch thread
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					if ((template != null) && (chartPanel != null))
					{
						chartPanel.applyTemplate(template);
						if (sidePanel != null)
							sidePanel.applyTemplate(template);
						if (controller != null)
							controller.applyTemplate(template);
					}
				}});
				return;
			}
		}
		
		if (dataModel == null) return; // there's nothing we can do in this case
		if (quotes == null) {
		    this.logListener.logErrorEvent(0, decode(""));
			return;
		}
		if ((freq < -1) || (freq > 10)) { // check that frequency is ok
		    this.logListener.logErrorEvent(0, decode(""));
			return;
		}
		int minutes = frequencyToMinutes(freq);
	
		// We update the tickSize into the chart so that it is available before the first paint
		chartPanel.setTickSize(tickSize);
		// We propagate the frequency to the sidePanel
		if (sidePanel != null) sidePanel.setFrequency(freq);
		dataModel.setSeries(symbol, market, subject, digits);
		this.controller.applySeries(this.dataModel.seriesName);
		// We must set the period before sending the quotes
		chartPanel.setPeriodMinutes(minutes);
		dataModel.setQuotes(minutes, quotes);
		// The template is applied after the quotes are set
		if ((template != null) && (chartPanel!=null)) {
			List lSerie = (List)template.get(ChartConstants.SERIES_KEY);
			if (lSerie!=null) {
				chartPanel.applyTemplate(template);
				if (sidePanel != null)
					sidePanel.applyTemplate(template);
				if (controller != null)
					controller.applyTemplate(template);
			}
		}
	}
	
	private String formatQuote(Quote qte)
	{
		StringBuffer result = new StringBuffer();
		result.append(qte.getDay()).append('/').append(qte.getMonth()).append('/').append(qte.getYear()).append(' ');
		result.append(qte.getHour()).append(':').append(qte.getMinutes()).append(':').append(qte.getSeconds()).append(" ").append(qte.getTimeZoneID()).append(decode(""));
		result.append(qte.getOpen()).append(decode("")).append(qte.getHigh()).append(decode(""));
		result.append(qte.getLow()).append(decode("")).append(qte.getClose()).append(decode(""));
		result.append(qte.getVolume()).append(decode("")).append(qte.getCumulativeVolume());
		return result.toString();
	}
	
	/**
	 * Appends the passed quote to the data.
	 */
	public synchronized void addQuote(Quote quote) {
		if (dataModel == null) return; // there's nothing we can do in this case
		if (quote == null) {
		    this.logListener.logErrorEvent(0, decode(""));
			return;
		}
		LogWindowManager.log(1, formatQuote(quote));
		dataModel.addQuote(quote);
	}

	/**
	 * Sets the frequency of the graphics to paint, the chart must have been initialized and the Data set with setNewData previously
	 * @param freq valid values: 0 to 10
	 */	
	public void setFrequency(int freq) {
		if (this.logListener == null) this.logListener = new DefaultLogListener();
		if ((freq < 0) || (freq > 10)) { // check that frequency is ok
			logListener.logErrorEvent(0, decode(""));
			return;
		}
		int minutes = frequencyToMinutes(freq);
		boolean frequencySet;
		synchronized (this) {
			frequencySet = chartPanel.setFrequency(minutes, true);
		}
		if (!frequencySet) {
			this.logListener.logErrorEvent(0, decode(""));
			return;
		}
		if (sidePanel != null) sidePanel.setFrequency(freq);
	}
	
	/**
	 * Sets the time zone of the chart
	 * @param id the ID of the TimeZone
	 */
	public void setTimeZone(String id) {
		if (id.equals(decode(""))) {
			if (!TimeZone.getTimeZone(id).getID().equals(decode(""))) {
				this.logListener.logErrorEvent(0, decode(""));
				return;
			}
		}
		dataModel.setTimeZone(TimeZone.getTimeZone(id));
	}

	/** To call before disposing the Chart */
	public synchronized void disposeChart() {
		if (controller != null) {
			controller.dispose();
			controller = null;
		}
		this.logListener = null;
		removeAll();
		if (dataModel != null) {
			dataModel.deleteObservers();
			dataModel = null;
		}
		chartPanel = null;
		if (sidePanel != null) {
			sidePanel.dispose();
			sidePanel = null;
		}
	}

	/** Sets the credentials without a licence server. */
	public void setCredentials( String credentials ) {
		setCredentials(credentials,null);
		if(1==0)this.credentials = credentials;
	}
	
	public void setCredentials( String credentials, LicenceServerInterface licenceServer ) {

		ChartDataModel.licenceServer  = licenceServer;

		this.credentials = credentials;
	}

	/**
	 * @return boolean always true
	 */
	public boolean canStart() {
		return true; 
	}

	/**
	 * Runs every particular commands of the charts.
	 * @param cmd int The commands to run
	 */
	public void OnCommand(int cmd)
	{
		if ((this.controller != null) && (!controller.handleCommand(cmd))) logListener.logErrorEvent(0, decode(""));
	}
	
	/**
	 * To handle some more indicators in the chart
	 * @param indic int
	 */
	public void OnAddIndicator(int indic) {
		if (!controller.addIndicator(indic)) logListener.logErrorEvent(0, decode(""));
	}
	
	/**
	 * To handle some more studies in the chart
	 * @param study int
	 */
	public void OnAddStudy(int study) {
		if (!controller.addStudy(study)) logListener.logErrorEvent(0, decode(""));
	}
	
	/**
	 * Save the Workspace 
	 * @return HashMap the parameter of the workspace
	 */
	public HashMap saveWorkspace()
	{
		if (SwingUtilities.isEventDispatchThread()) {
			HashMap result = new HashMap();
			if (this.chartPanel != null) {
				HashMap tmp = this.chartPanel.saveState();
				if (tmp != null) result.putAll(tmp);
			}
			if (this.sidePanel != null) result.putAll(this.sidePanel.saveState());
			return result;
		}		
		
		synchronized(dataLock) {
			final HashMap values = new HashMap();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						if (chartPanel != null) {
							HashMap tmp = chartPanel.saveState();
							if (tmp != null) values.putAll(tmp);
						}
						if (sidePanel != null) values.putAll(sidePanel.saveState());
					}
				});
			}
			catch (InterruptedException e) {
				e.printStackTrace();
				return null;
			}
			catch (InvocationTargetException ex) {
				ex.printStackTrace();
				return null;
			}
			return values;
		}		
	}
	
	/**
	 * Sets the list of workspaces for that item
	 * @param l List The list of workspace
	 */
	public void setWorkspaceNames(List l) {
		if (l == null) {
		    this.logListener.logErrorEvent(0, decode(""));				
			return;		    
		}
		
		synchronized(workspaceLock){
			if (this.controller != null) controller.setWorkspaceNames(l);
		}				
	}
	
	/**
	 * Sets the list of templates for that item
	 * @param l List The list of templates
	 */
	public void setTemplateNames(List l) {
		if (l == null) {
		    this.logListener.logErrorEvent(0, decode(""));
		}
		
		synchronized(templateLock){
			if (this.controller != null) controller.setTemplateNames(l);
		}		
	}
		
	/**
	 * Saves the actual state of the chart
	 * @return HashMap The saved parameters
	 */
	public HashMap saveTemplate() {
		if (SwingUtilities.isEventDispatchThread()) {
			HashMap result = new HashMap();
			HashMap tmp = this.chartPanel.saveState();
			if (tmp != null) result.putAll(tmp);
			if (this.sidePanel != null) result.putAll(this.sidePanel.saveState());
			result.remove(ChartConstants.NAME_KEY);
			return result;
		}		
		
		synchronized(dataLock) {
			try {
				final HashMap values = new HashMap();
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						HashMap tmp = chartPanel.saveState();
						if (tmp != null) values.putAll(tmp);
						if (sidePanel != null) values.putAll(sidePanel.saveState());
						values.remove(ChartConstants.NAME_KEY);
					}
				});
				return values;
			}
			catch (InterruptedException e) { return null; }
			catch (InvocationTargetException ex) { return null; }
		}		
	}
	
	/**
	 * Applies the passed template to the chart
	 * @param values The parameters to apply to that chart
	 */
	public void loadTemplate(final HashMap values) {
		if (SwingUtilities.isEventDispatchThread()) {
			if (values != null) {
				if (chartPanel != null)		chartPanel.applyTemplate(values);
				if (sidePanel != null)		sidePanel.applyTemplate(values);
				if (controller != null)	controller.applyTemplate(values);
				return;
			}
			logListener.logErrorEvent(0, decode(""));
			return;
		}
		
		synchronized(dataLock) {
			if (values != null) {
				SwingUtilities.invokeLater(new Runnable() { public void run() {
					if (chartPanel != null) chartPanel.applyTemplate(values);
					if (sidePanel != null) sidePanel.applyTemplate(values);
					if (controller != null) controller.applyTemplate(values);
					}});
			}
			else logListener.logErrorEvent(0, decode(""));
		}		
	}

	private boolean loadTemplateFile(String path) {
		try {
			ObjectInputStream  inStream = new java.io.ObjectInputStream (this.getClass().getResourceAsStream(path));
			Object o = inStream.readObject();
			HashMap template;
			if (o instanceof List) {
				List lModel = (List) o;
				template = (HashMap)lModel.get(0);
				template.remove(new Integer(0));
				template.put(ChartConstants.TEMPLATE_LOADED, new Boolean(true));
				loadTemplate(template);
			} else {
				template = (HashMap) o;
				template.put(ChartConstants.TEMPLATE_LOADED, new Boolean(true));
				loadTemplate(template);
			}
			inStream.close();
			return true;
		}
		catch (FileNotFoundException e) {e.printStackTrace();}
		catch (IOException e) {e.printStackTrace();}
		catch (ClassNotFoundException e) {e.printStackTrace();}
		return false;
	}
	
	/**
	 * This method converts the values internally hold on this class as corresponding values used in the chart.
	 * @param freq int Internal values for frequences
	 */
	private int frequencyToMinutes(int freq)
	{
		int minutes = (int)0;
		switch (freq) {
			case -1 :	minutes = chartPanel.dataModel.getDefaultFrequency();	break;
			case 0 : 	minutes = 0;		break;
			case 1 : 	minutes = 1;	break;
			case 2 : 	minutes = 3;	break;
			case 3 : 	minutes = 5;	break;
			case 4 : 	minutes = 10;	break;
			case 5 : 	minutes = 15;	break;
			case 6 : 	minutes = 30;	break;
			case 7 : 	minutes = 60;	break;
			case 8 : 	minutes = 1440;	break;
			case 9 : 	minutes = 10080;	break;
			case 10 : 	minutes = 41760;	break;
		}
		return minutes;
	}

	private static String decode(String toDecode){
		char[] value = toDecode.toCharArray();
		int length = value.length;
		for(int x = 0; x < length; x++)
			value[x] ^= (x % 5 == 2? 126 : (x % 5 == 3? 121 : (x % 5 == 0? 88: (x % 5 == 4? 120: (x % 5 == 1? 118:120))))) ;
		return new String(value);
	}

	/** Listens to the events happening in the ChartController and forwards them to the user's listener.
	 * Implementation of the ChartEventListener Interface.
	 */
	private class InternalChartListner implements ChartEventListener {

		private IttChart chart;
		/** The user's listener */
		private ChartListener listener;
		
		public InternalChartListner(IttChart chart, ChartListener listener)
		{
			this.chart = chart;
			this.listener = listener;
		}
		
		/** Reloads the default template */
		public void reloadDefaultTemplate() {
			if (chart != null) ((IttChart)chart).loadTemplateFile(decode(""));
		}
		
		public void launchChart(int side, int frequency, String item, String productName, int templateKey, String marketID) {
			if (listener != null) listener.launchChart(side, frequency, item, productName, templateKey, marketID);
		}
		
		/**
		 * Used when a loading starts
		 * @param side border needing to be loaded
		 */
		public void startLoadingEvent(int side) {
			if (listener != null) listener.startLoadingEvent(side);
		}
		
		/**
		 * Used when a loading is completed
		 * @param side border that is now loaded
		 */
		public void endLoadingEvent(int side) {
			if (listener != null) listener.endLoadingEvent(side);
		}
		
		/**
		 * Called when changing the display period of the chart
		 */
		public void frequencyChangedEvent(int periodValue, int offset, String itemCode, String marketCode, String sourceCode, int frequencyCode) {
			if (listener != null) listener.frequencyChangedEvent(periodValue, offset, itemCode, marketCode, sourceCode, frequencyCode);
		}
		
		public void launchHelpEvent(int i) {
			if (listener != null) listener.launchHelpEvent(i);
		}
		
		public boolean saveTemplateEvent(int i, String s) {
			if (listener != null) return listener.saveTemplateEvent(i,s);
			else return false;
		}
		
		public boolean renameTemplateEvent(int i, String s, String s2) {
			if (listener != null) return listener.renameTemplateEvent(i,s,s2);
			else return false;
		}
		
		public boolean loadTemplateEvent(int i, String s)
		{
			if (listener != null) return listener.loadTemplateEvent(i,s);
			else return false;
		}
		
		public boolean deleteTemplateEvent(int i, String s) {
			if (listener != null) return listener.deleteTemplateEvent(i,s);
			else return false;
		}
		
		public boolean saveWorkspaceEvent(int i, String s, int i2, String s2, String s3, String s4, int i3) {
			if (listener != null) return listener.saveWorkspaceEvent(i,s,i2,s2,s3,s4,i3);
			else return false;
		}
		
		public boolean renameWorkspaceEvent(int i, String s, String s2) {
			if (listener != null) return listener.renameWorkspaceEvent(i,s,s2);
			else return false;
		}
		
		public boolean loadWorkspaceEvent(int i, String s) {
			if (listener != null) return listener.loadWorkspaceEvent(i,s);
			else return false;
		}
		
		public boolean deleteWorkspaceEvent(int i, String s) {
			if (listener != null) return listener.deleteWorkspaceEvent(i,s);
			else return false;
		}
		
		/**
		 * Sets the Template Selected as the default Template
		 */
		public boolean setDefaultTemplateEvent(int i, String s) {
			if (listener != null) return listener.setDefaultTemplateEvent(i,s);
			else return false;
		}
		
		private static String decode(String toDecode){
			char[] value = toDecode.toCharArray();
			int length = value.length;
			for(int x = 0; x < length; x++)
				value[x] ^= (x % 5 == 2? 17 : (x % 5 == 3? 127 : (x % 5 == 0? 94: (x % 5 == 4? 113: (x % 5 == 1? 74:0)))));
			return new String(value);
		}
	}// End of class
}
