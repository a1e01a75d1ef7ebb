/*
 * Drives a DateChooserDialog: it loads trade-date mnemonics and vanilla codes into static maps
 * shared by every instance, turns a one-instrument selection into a date preview submit, and
 * applies submit replies back to the dialog. The loads are inquire messages sent from setUp, which
 * waits on this object's monitor for up to a second per load. onInquireData fills the maps record
 * by record and wakes setUp through unlock on the last record or on a failure; onInquireNotify
 * also wakes it when an inquire fails. Failed submits pile up in one reused error dialog.
 * Successful replies fill in the vanilla or date ids that the request left empty.
 */
package it.brilevik.gatemarket.gui.dictionary;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Dimension;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import unnamed.Constants;
import unnamed.ComponentListener2;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class DateChooserController extends ExtraInfoWindow implements ResultListener
{
	/**
	 * Created by whichever init method runs, and returned by getDictionary; every callback below
	 * writes into it.
	 */
	DateChooserDialog       component;
	
    /**
     * Keyed by vanilla id; addPlainVanilla creates it as a TreeMap holding the wildcard entry, so
     * it stays null until the first vanilla record arrives, and setUp uses that null as "not
     * loaded".
     */
    public static Map plainVanilla;
    /**
     * Mnemonics usable as start dates, keyed by date id; created by addMnemonic for types 0 and 2
     * only.
     */
    public static Map startMnemonic;
    /**
     * Mnemonics usable as end dates, keyed by date id; created by addMnemonic for types 1 and 2
     * only.
     */
    public static Map endMnemonic;
    /**
     * Placed in each mnemonic map when the map is created, and selected by the dialog listeners to
     * clear a mnemonic choice.
     */
    public static Mnemonic wildcardMnemnonic=new Mnemonic("","","");
    /**
     * Placed in plainVanilla when it is created, and selected by the dialog listeners to clear the
     * vanilla choice.
     */
    public static VanillaEntry wildcardPlainVanilla=new VanillaEntry("","","","","");

	/**
	 * Null until the first failed submit; after that it is reused, so only one error dialog exists
	 * per controller.
	 */
	private OptionDialog     messagePane;
	
	/**
	 * These keys name properties in the parsed request and reply strings, and are also the field
	 * names passed to component.setValue.
	 */
	public static String FIELD_VANILLA_ID  = "VanillaId";
	public static String FIELD_START_DATE_ID = "StartDateId";
	public static String FIELD_START_DATE = "StartDate";
	public static String FIELD_END_DATE_ID = "EndDateId";
	public static String FIELD_END_DATE = "EndDate";
	
	/**
	 * onResults stores the submitted property string under this key on the request's identifier;
	 * onSubmitNotify reads it back from the reply's unit.
	 */
	public final String  REQ_VAL	        = "Request"; 
    
	public DateChooserController(String name, ComponentListener2 handler, ToolIdentifier tws, Window window)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		super(name, handler, tws, window);
	}
    
	@Override
	public AbstractApplyDialog getDictionary() {return component;}
	
	@Override
	protected void initWithoutOwner() throws ClassNotFoundException,IllegalAccessException, InstantiationException {
		component = (DateChooserDialog)InstanceFactory.createInstance(DateChooserDialog.class.getName());
		// Registers this controller, which implements ResultListener, as the dialog's send
		// listener.
		component.setSendListener(this);
	}

	@Override
	protected void initForFrame(JFrame jframe)
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		
		component = (DateChooserDialog)InstanceFactory.createFrameInstance(DateChooserDialog.class.getName(), jframe);
		component.setSendListener(this);		
	}

	@Override
	protected void initForDialog(JDialog jdialog) 
			throws ClassNotFoundException, IllegalAccessException,
			InstantiationException, NoSuchMethodException,
			InvocationTargetException {
		component = (DateChooserDialog)InstanceFactory.createDialogInstance(DateChooserDialog.class.getName(), jdialog);
		component.setSendListener(this);
	}
	
	@Override
	protected synchronized void setUp() {
		// The market is fixed here and becomes the GKDisseminator value in both filters.
		String market = "MMF";
		
		// each request is given up to a second for its replies before going on
		if (startMnemonic == null) {
			requestTradeDates(market);
			try {
				wait(1000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		}
		
		if (plainVanilla == null) {
			requestVanillaCodes(market);
			try {
				wait(1000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}			
		}
		
		// The callback is registered only after both loads have finished or timed out.
		service.registerCallBack(this);
	}
	
	/**
	 * request act.
	 * Gets all the FloatRate.
	 */
	private void requestFloatRates(String market) {
		
		ToolIdentifier tws = unit.copy();
		
		// request neccessary data to fill up actual field value
		
		String inquireFilter=    "GKDisseminator"+Constants.equalsSign
				+market
				+Constants.semicolonSign
				+"FloatRateID"+Constants.equalsSign
				+"*"
				+Constants.semicolonSign
				;		

		// The records come back in onInquireData under the matching Notify.DS.MMFFloateRate class
		// name.
		InquireMessage inquireRequest = new InquireMessage(tws, new String[]
		    { "Inquire.DS.MMFFloateRate", inquireFilter }, false);
		
		// The isLog check skips building the request's toString when INFO logging is off.
		if(listener.isLog(Level.INFO))
			listener.log(Level.INFO, inquireRequest.toString());
		
		listener.send(this, inquireRequest);

	}	

	/**
	 * request act.
	 * Gets all the vanilla codes.
	 */
	private void requestVanillaCodes(String market) {
		
		ToolIdentifier tws = unit.copy();
		
		// request neccessary data to fill up actual field value
		
		String inquireFilter=    "GKDisseminator"+Constants.equalsSign
				+market
				+Constants.semicolonSign
				+"VanillaID"+Constants.equalsSign
				+"*"
				+Constants.semicolonSign
				;		

		// The records come back in onInquireData as Notify.DS.MMFVanillaCode and are stored
		// through addPlainVanilla.
		InquireMessage inquireRequest = new InquireMessage(tws, new String[]
		    { "Inquire.DS.MMFVanillaCode", inquireFilter }, false);
		
		if(listener.isLog(Level.INFO))
			listener.log(Level.INFO, inquireRequest.toString());
		
		listener.send(this, inquireRequest);

	}	
	
	
	/**
	 * request act.
	 * Gets all the trade dates.
	 */
	private void requestTradeDates(String market) {
			
			ToolIdentifier tws = unit.copy();
			
			// request neccessary data to fill up actual field value
			
			String inquireFilter=    "GKDisseminator"+Constants.equalsSign
					+market
					+Constants.semicolonSign
					+"DateID"+Constants.equalsSign
					+"*"
					+Constants.semicolonSign
					;		

			// The records come back in onInquireData as Notify.DS.MMFTradeDates and are stored
			// through addMnemonic.
			InquireMessage inquireRequest = new InquireMessage(tws, new String[]
			    { "Inquire.DS.MMFTradeDates", inquireFilter }, false);
			
			if(listener.isLog(Level.INFO))
				listener.log(Level.INFO, inquireRequest.toString());
			
			listener.send(this, inquireRequest);

		}
	
	
	/**
	 * handle inquire. Eventualy unlocks waiters
	 */
	@Override
	public void onInquireNotify(InquireMessageNotify inquire) {
		super.onInquireNotify(inquire);
		// A failed inquire wakes setUp at once instead of letting it wait out the full second.
		if (!inquire.isResult())
			unlock();
	}
	
	/**
	 * handle submit.
	 */
	@Override
	public void onSubmitNotify(SubmitMessageNotify submitData) {
		super.onSubmitNotify(submitData);
		// Sets the wait state to true, undoing the false that onResults sets before it sends.
		ToolFrame.setWaitState(component, true);
		
		boolean result = submitData.isResult();
		String specification = submitData.getSpecification();
		
		// This is the property string onResults stored under REQ_VAL, which lets the reply be
		// compared with what was asked for.
		String req = submitData.getUnit().getProperty(REQ_VAL);

		if ( ! result ) {
	        // if there's already a message dialog don't
			// open another one. The strategy is that a new notification
			// is inserted on top
			String message = specification+"\t"+req;
			if (messagePane == null){
				JTextArea textArea = new JTextArea(message);
				JScrollPane scrollPane = new JScrollPane(textArea);  
				scrollPane.setPreferredSize(new Dimension(400,70));
				messagePane = OptionDialog.openForDialog(component, false, "DateChooser",
					scrollPane, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
				messagePane.setLocationRelativeTo(component);
			}	
			else{

				// This reaches through the option pane's message, which is the JScrollPane handed
				// to openForDialog, down to its viewport view, the JTextArea.
				JTextArea textArea=((JTextArea) (((JScrollPane) messagePane.getOptionPane().getMessage()).getViewport().getView()));
				textArea.insert("\n", 0);
				textArea.insert(message, 0);

			}
			
			// if the component is already shown, but
			// not the message dialog it means somebody has closed the message dialog: reopen it
			if(component.isVisible()){
				if (!messagePane.isVisible()) messagePane.setVisible(true);			
			}


			
			return;
		}
    
		if (specification != null && specification.length() != 0) {
			Properties submittedSpec = PropertyParser.parse(specification,Constants.semicolonSign);
			Properties submittedReq  = PropertyParser.parse(req,Constants.semicolonSign);
			
			String req_vanilla_id   = (String) submittedReq.get(FIELD_VANILLA_ID);
			String spec_vanilla_id   = (String) submittedSpec.get(FIELD_VANILLA_ID);
			
			// The vanilla is applied only when the request had no vanilla id and the reply carries
			// one. Applying it clears both dates to null and both mnemonics to the wildcard, and
			// then returns, so any date ids in the same reply are ignored.
			if (	(req_vanilla_id==null || req_vanilla_id.length()==0) 
				&& 	(spec_vanilla_id != null&& spec_vanilla_id.length()!=0)) {
				
				// plainVanilla is normally loaded in setUp. If the load timed out, it is
				// still null and the vanilla id in the reply is skipped.
				VanillaEntry vanilla=plainVanilla==null ? null : (VanillaEntry) plainVanilla.get(spec_vanilla_id);
				if (vanilla!=null) {
					component.setValue(FIELD_VANILLA_ID, vanilla);
					component.setValue(FIELD_END_DATE, null);
					component.setValue(FIELD_END_DATE_ID, wildcardMnemnonic);
					component.setValue(FIELD_START_DATE, null);
					component.setValue(FIELD_START_DATE_ID, wildcardMnemnonic);
					return;
				}
			}
			
			String spec_start_date_id   = (String) submittedSpec.get(FIELD_START_DATE_ID);
			String spec_end_date_id   = (String) submittedSpec.get(FIELD_END_DATE_ID);
			
			String req_start_date_id   = (String) submittedReq.get(FIELD_START_DATE_ID);
			String req_end_date_id     = (String) submittedReq.get(FIELD_END_DATE_ID);
		
			// Same rule per date: a reply id fills the field only when the request left that id
			// empty and the id is found in the map. The date itself is cleared before the mnemonic
			// is set.
			if ((req_start_date_id==null || req_start_date_id.length()==0) 
			&&	(spec_start_date_id != null && spec_start_date_id.length()!=0)) {
				
				Mnemonic mnemonic = startMnemonic==null ? null : (Mnemonic) startMnemonic.get(spec_start_date_id);
				if (mnemonic!=null) {
					component.setValue(FIELD_START_DATE, null);
					component.setValue(FIELD_START_DATE_ID, mnemonic);
				}
			}
			
			if ((req_end_date_id==null || req_end_date_id.length()==0) 
			&&	(spec_end_date_id != null && spec_end_date_id.length()!=0)) {
				
				Mnemonic mnemonic = endMnemonic==null ? null : (Mnemonic) endMnemonic.get(spec_end_date_id);
				if (mnemonic!=null) {
					component.setValue(FIELD_END_DATE, null);
					component.setValue(FIELD_END_DATE_ID, mnemonic);
				}
			}
		}
    
		return;
	}
	
	/**
	 * handle from market
	 */
	@Override
	public void onInquireData(InquireMessageData inquireData) { 
		// Dispatches on the reply's class name. Each record is parsed with ';' and added to its
		// map. A successful record wakes setUp only when it is the last one, so for three
		// trade-date records setUp resumes after the third. A failed record wakes it immediately.
		String data = inquireData.getData(); 
        boolean result = inquireData.isResult();
        String className = inquireData.getClassName(); 
        boolean lastOne = inquireData.isLastOne();

		if (className.equals("Notify.DS.MMFTradeDates")) {
		    if ( result ) {
		        Properties p = PropertyParser.parse(data,';');
		        String dateId=p.getProperty("DateID");
		        String dateCode=p.getProperty("DateCode");
		        String dateDescription=p.getProperty("DateDescription");
		        String dateType=p.getProperty("DateType");
		        addMnemonic(dateId,dateCode,dateDescription,dateType)
		        		;
			    if(lastOne){
			    	unlock();
			    }
			}
		    else{
		    	unlock();
		    }
		}
		
		else if (className.equals("Notify.DS.MMFVanillaCode")) {
		    if ( result ) {
		        Properties p = PropertyParser.parse(data,';');
		        String id = p.getProperty("VanillaID");
		        String code = p.getProperty("VanillaCode");
		        String description = p.getProperty("VanillaDescription");
		        String startDateId=p.getProperty("StartDateId");
		        String endDateId=p.getProperty("EndDateId");
		        // The vanilla's StartDateId and EndDateId are stored as the entry's altName and
		        // altText.
		        addPlainVanilla(id,code,description,startDateId,endDateId);
			    if(lastOne)
			    	unlock();
			}
		    else{
		    	unlock();
		    }
		}

		else if (className.equals("Notify.DS.MMFFloateRate")) {
		    if ( result ) {
		        Properties p = PropertyParser.parse(data,';');
		        String id = p.getProperty("FloatRateID");
		        String code = p.getProperty("FloatRateCode");
		        String description = p.getProperty("FloatRateDescription");
		        // addFloatRate does nothing, so float-rate records are parsed and then dropped.
		        addFloatRate(id,code,description);
			    if(lastOne)
			    	unlock();
			}
		    else{
		    	unlock();
		    }
		}		
	}
	
	/**
	 * notify wakes one thread waiting in setUp. It must hold this object's monitor, so it blocks
	 * while setUp or onResults is running outside a wait.
	 */
	private void unlock() {
		synchronized (this) {
			this.notify();
		}
	}
	

	//-----------------------------------------
	//
	// Start: implements ResultListener
	//
	//-----------------------------------------		
	@Override
	public synchronized void onResults(Instrument[] instr, Map map) {
		// Anything other than exactly one instrument is ignored, so the loop below runs once.
		if (instr==null) return;
		int length=instr.length;
		if(length != 1)
			return;
		
        try {
        	// The wait state is set to false before sending; onSubmitNotify or the catch block
        	// sets it back to true.
        	ToolFrame.setWaitState(component, false);
	        // The map is flattened in its iteration order into key, equalsSign, value,
	        // semicolonSign groups; for example, a two-entry map yields two such groups.
	        Iterator it = map.entrySet().iterator();
	        StringBuffer buf=new StringBuffer();
	        
	        while (it.hasNext()) {
	          Map.Entry entry = (Map.Entry) it.next();
	          buf
	          .append(entry.getKey())
	          .append(Constants.equalsSign)
	          .append(entry.getValue())
	          .append(Constants.semicolonSign)
	          ;
	        }
	        String strUpdate=buf.toString();
	        for (int i = 0; i < length; i++)  {
	        	ToolIdentifier state = unit.copy();
				Instrument singleInstrument = instr [ i ];
				StringBuffer subject = new StringBuffer();
				// The subject starts with the calendar id, the market (read from the instrument's
				// Market property and stored under GKMarket) and the float rate id, followed by
				// the flattened map.
				subject
				.append(Instrument.CALENDAR_ID).append(Constants.equalsSign)
				.append(singleInstrument.getProperty(Instrument.CALENDAR_ID)).append(Constants.semicolonSign)
				.append("GKMarket").append(Constants.equalsSign)
				.append(singleInstrument.getProperty("Market")).append(Constants.semicolonSign)
				.append(Instrument.FLOATE_RATE_ID).append(Constants.equalsSign)
				.append(singleInstrument.getProperty(Instrument.FLOATE_RATE_ID)).append(Constants.semicolonSign)
				.append(strUpdate)
				;
					
				String newProperty = new String( subject.toString());
				state.setProperty("OBJ_ID", singleInstrument.getProperty("InstrumentID"));
				// The same string is sent as the request and kept under REQ_VAL so that
				// onSubmitNotify can compare the requested ids with the returned ones.
				state.setProperty(REQ_VAL, newProperty);
						
				SubmitMessage submitRequest= new SubmitMessage(state, new String[]{"Submit.MM.MMFDatePreview", newProperty});	          	
				// The submit is routed by the instrument's Market property.
				submitRequest.setDelivery(new Delivery("60", singleInstrument.getProperty("Market"), null));
				listener.send(this, submitRequest);
				
	        }
        } catch (Exception ex) {
        	ex.printStackTrace();
        	// Any failure while building or sending restores the wait state to true.
        	ToolFrame.setWaitState(component, true);
    	}
	}
	
	public static void addFloatRate(String id, String code, String description) {
		// do nothing
	}
		
    public static void addPlainVanilla(String id, String code, String description, String altName, String altText) {
    	// The map is a TreeMap with String keys, so entries are ordered by id; a null id makes put
    	// throw NullPointerException, and a repeated id replaces the earlier entry.
    	if (plainVanilla==null) {
    		plainVanilla=new TreeMap();
    		plainVanilla.put(wildcardPlainVanilla.getId(),wildcardPlainVanilla);
    	}
    	VanillaEntry vanillaEntry=new VanillaEntry(id,code,description,altName,altText);
    	plainVanilla.put(vanillaEntry.getId(),vanillaEntry);
    }
	
    /**
     * Type "0" goes to the start map only, "1" to the end map only, and "2" to both as the same
     * object; any other type is built and discarded. Each map is created on first use with the
     * wildcard entry, and a repeated id replaces the earlier entry.
     */
    public static void addMnemonic(String id, String code, String description, String type) {
    	Mnemonic m=new Mnemonic(id,code,description);
    	if (type.equals("0")) {
    		if (startMnemonic==null) {
    			startMnemonic=new HashMap();
    			startMnemonic.put(wildcardMnemnonic.getId(),wildcardMnemnonic);
    		}
    		startMnemonic.put(id,m);
    	} else if (type.equals("1")){
    		if (endMnemonic==null) {
    			endMnemonic=new HashMap();
    			endMnemonic.put(wildcardMnemnonic.getId(),wildcardMnemnonic);
    		}
    		endMnemonic.put(id,m);
    	} else if (type.equals("2")){
    		if (startMnemonic==null) {
    			startMnemonic=new HashMap();
    			startMnemonic.put(wildcardMnemnonic.getId(),wildcardMnemnonic);
    		}
    		startMnemonic.put(id,m);
    		if (endMnemonic==null) {
    			endMnemonic=new HashMap();
    			endMnemonic.put(wildcardMnemnonic.getId(),wildcardMnemnonic);
    		}
    		endMnemonic.put(id,m);
    	}
    }	    	
    
}
