/*
 * Turns text typed into an editable combo into a filtered item list and selection events. Keys
 * typed in the editor go to the listener from createKeyListener and item changes go to
 * ComboItemListener. filterItems matches every item of the source model against a wildcard pattern
 * and passes the matching indexes to the FilteredComboModel the combo displays, while refreshAsync
 * starts a ComboPopupCloser on a new thread. SelectionCallbacks get onSelectionChanged on
 * preselection and onSelectionConfirmed on confirmation, unless showDateChooser opens the
 * extra-info panel first; the panel then reports back through applyFilters, which confirms
 * instead.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.text.JTextComponent;

import it.brilevik.gatemarket.gui.dictionary.AbstractApplyDialog;
import it.brilevik.gatemarket.gui.dictionary.ExtraInfoWindow;
import it.brilevik.gatemarket.gui.dictionary.ViewListener;

/**
 * Editable combo box that filters its items against the typed text through a MatchStrategy and
 * shows a separate extra-info panel for instruments that declare one. The model passed to setModel
 * is kept as the source and wrapped in a FilteredComboModel that the combo actually displays.
 */
public class InstrComboBox extends JComboBox implements ViewListener {
	private static final int POPUP_MAX_ROW_COUNT = 8;
	
	/**
	 * Decides whether an item matches the compiled pattern and gives the text put in the editor;
	 * the constructor and setPatternMatch reject null, and the renderer receives the same
	 * strategy.
	 */
	protected MatchStrategy patternMatch ;
	/**
	 * Wrapper that setRenderer installs around the renderer the caller passed, which is kept in
	 * localRenderer; getRenderer returns this wrapper, not the caller's renderer.
	 */
	private FilteringCellRenderer innerRenderer;
	private ListCellRenderer localRenderer;
	private KeyListener keyAdapter;
	/**
	 * Last regex built by filterItems. It starts as "" and every built regex contains "*", so the
	 * first call always filters.
	 */
	protected String lastRegex;
	/**
	 * Source model as passed to setModel; the indexes filterItems collects are positions in this
	 * model, not in the filtered one.
	 */
	private ComboBoxModel localModel;
	/**
	 * Filtered wrapper that super.setModel always receives; it is created on the first setModel
	 * call and afterwards only re-pointed at new sources.
	 */
	private FilteredComboModel customBoxModel;
	private Runnable runnable;
	private List listeners;//List of SelectionCallback
	/**
	 * May be null; setSelectionMode and filterItems then skip their work.
	 */
	protected JList popupList;
	protected BasicComboBoxUI basicComboBoxUI;
	public AbstractApplyDialog dateChooserPanel;
	/**
	 * Item passed to the last firePreselected call; showDateChooser inspects it and
	 * fireSelectionChanged confirms it.
	 */
	private Object lastPreselectedItem;
	/**
	 * Listener added to the owner window together with the extra-info panel, and created only once
	 * along with that panel.
	 */
	public ComponentAdapter ownerComponentAdapter;
	
	public InstrComboBox(MatchStrategy patternMatch, boolean multiSelect){
        super();
        if(patternMatch==null){
        	throw new IllegalArgumentException("PatternMatch can not be null");
        }
		
		addPopupMenuListener(new PopupMenuListenerImpl(this));
		// setSelectionMode only forwards the mode when popupList is already set at this point.
		if(multiSelect){
	        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		} else {
			setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
        listeners = new ArrayList();
		setPatternMatch(patternMatch);
	    lastRegex = "";
		setEditable(true);
		// The listener goes on the editor's text component, not on the combo itself, so it
		// receives the keys typed into the field.
		keyAdapter = createKeyListener();
		((JTextComponent)getEditor().getEditorComponent()).addKeyListener(keyAdapter);
		addItemListener( new ComboItemListener(this));
	}
	/**
	 * Ignores the UI passed in and installs the one cached InstrComboBoxCustomUI, so a
	 * look-and-feel update keeps the custom popup.
	 */
	public void setUI(ComboBoxUI ui){
		super.setUI(getCustomUI());
	}
	protected BasicComboBoxUI getCustomUI(){
		if(basicComboBoxUI==null){
			basicComboBoxUI = new InstrComboBoxCustomUI(this);
		}
		return basicComboBoxUI;
	}
	protected KeyListener createKeyListener(){
		return new ActionBase(this);
	}
	public ComboBoxModel getLocalModel(){
		return localModel;
	}
	
	public void setSelectionMode(int mode) {
		if(popupList==null){
			return;
		}
		// Only single and multiple-interval modes are accepted; any other value throws, but only
		// when a popup list exists.
		if (mode == ListSelectionModel.SINGLE_SELECTION
		||  mode == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
        	popupList.setSelectionMode(mode);  // forwarding this to the JList in the popup
        }  
        else {
            throw new IllegalArgumentException(
                "Invalid Selection Mode: " + mode);
        }
    }
	
	/**
	 * @return Returns the text.
	 */
	public String getEditorText() {
		return ((JTextComponent)getEditor().getEditorComponent()).getText();
	}
	public InstrComboBox(MatchStrategy patternMatch){
		this(patternMatch,false);
	}
	/**
	 * Matches the items' texts with the default string strategy.
	 */
	public InstrComboBox(){
		this(new DefaultMatchStrategy());
	}
	public synchronized void addListener(SelectionCallback listener){
		listeners.add(listener);
	}
	public synchronized void removeListener(SelectionCallback listener){
		listeners.remove(listener);
	}
	/**
	 * Records the item before notifying, so a later fireSelectionChanged confirms this same item;
	 * callbacks receive null as the second argument.
	 */
	protected synchronized void firePreselected(Object preselectedItem){
		lastPreselectedItem = preselectedItem;
		Iterator itir = listeners.iterator();
		while(itir.hasNext()){
			SelectionCallback callback = (SelectionCallback)itir.next();
			callback.onSelectionChanged(preselectedItem,null);
		}
	}
	/**
	 * When showDateChooser shows the panel, no callback is called here; confirmation comes later
	 * through applyFilters with the panel's info map.
	 */
	protected synchronized void fireSelectionChanged(){
		if(!showDateChooser()){
			Iterator itir = listeners.iterator();
			while(itir.hasNext()){
				SelectionCallback callback = (SelectionCallback)itir.next();
				callback.onSelectionConfirmed(lastPreselectedItem,null);
			}
		}
	}
	/**
	 * Returns true only when the last preselected item is an Instrument with a non-null note and
	 * the panel is shown without exception. The panel and its owner-window listeners are created
	 * on first use only; later calls just set the instrument and the position. Any exception is
	 * printed and gives false, so fireSelectionChanged confirms directly.
	 */
	private boolean showDateChooser(){
		boolean chooserShowed = false;
		Object selectedItem = lastPreselectedItem;
		if(selectedItem != null){
			if(selectedItem instanceof Instrument){
				Instrument instr = (Instrument) selectedItem;
				String infoDescription = instr.getMarket().getNote();
				if(infoDescription!=null){
					try{
						ExtraInfoWindow dateChooser = null;
						// getLocationOnScreen throws when the combo is not on screen; the catch
						// below then makes the caller confirm directly.
						Point location = this.getLocationOnScreen();
						Window ownerWindow = SwingUtilities.getWindowAncestor(this);
						if(dateChooserPanel==null){
							String infoName = infoDescription;
							dateChooser = ExtraInfoWindow.createInfo(infoName,ownerWindow);
							dateChooserPanel = dateChooser.getDictionary();
							if(ownerWindow != null){
								if(ownerWindow instanceof JFrame){
									ownerWindow.addWindowListener(new ComboWindowCloseListener(this));
								}
								ownerComponentAdapter = new ComboComponentListener(this);
								ownerWindow.addComponentListener(ownerComponentAdapter);
							}
							dateChooserPanel.addListener(this);
						}
						Instrument[] instruments = new Instrument[1];
						instruments[0] = instr;
						dateChooserPanel.setInstruments(instruments);
						positionDateChooser(location);
						if(!dateChooserPanel.isVisible()){
							dateChooserPanel.setVisible(true);
						}
						chooserShowed = true;
					} catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
		}
		return chooserShowed;
	}
	/*
	 * positions the panel just near the given point,
	 * which is usually the combo box's location
	 */
	private void positionDateChooser(Point location) {
		JTextField field = (JTextField)getEditor().getEditorComponent();
		Font font = field.getFont();
		FontMetrics fontMetrics = field.getFontMetrics(font);
		String text = field.getText();
		int textWidth = fontMetrics.stringWidth(text);
		int x = location.x+textWidth+5;
		int y = location.y;
		dateChooserPanel.setLocation(x,y);
	}
	public void setRenderer(ListCellRenderer renderer) {
		localRenderer = renderer;
		innerRenderer = new FilteringCellRenderer(this,localRenderer);
		innerRenderer.setPatternMatch(patternMatch);
		super.setRenderer(innerRenderer);
    }
	public ListCellRenderer getRenderer(){
		return innerRenderer;
	}
	private void applyFilter(List indexes){
		// The refresh thread is started before the model is filtered, so it may run before or
		// after the filter is applied.
		refreshAsync();
		customBoxModel.applyFilter(indexes);
	}
	/**
	 * Turns the typed text into a case-insensitive regex: "*" means any run of characters, every
	 * other character is literal, and a trailing "*" is added if none was typed. "ab.c" matches
	 * the literal text "ab.c" followed by any characters.
	 * Filtering is skipped when the regex equals the last one, but the popup selection is still
	 * refreshed.
	 */
	protected void filterItems(String substring) {
		StringBuffer regexBuffer = new StringBuffer().append(substring);
		// Se non vengono gia' usati caratteri speciali ci appendiamo l'*
		if(regexBuffer.indexOf("*") == -1){
			regexBuffer.append('*');
		}
		String lastValue = lastRegex;
		String regex = regexBuffer.toString();
		// A regex equal to the last one skips the model scan: typing "ab" twice builds "ab*" both
		// times, and only the first call filters.
		boolean regexChanged = !lastValue.equals(regex);
		// Other regex metacharacters in the typed text are quoted, so they match literally.
		if(regexChanged){
			lastRegex = regex;
			Pattern pattern = it.brilevik.gatemarket.gui.util.GuiConstants.wildcardToPattern(regex);
			ListModel model = localModel;
			int size = model.getSize();
			List indexes = new ArrayList();
			for(int i=0; i<size; i++){
				Object element = model.getElementAt(i);
				if(patternMatch!=null){
					if(patternMatch.matches(pattern,element)){
						indexes.add(Integer.valueOf(i));
					}
				}
			}
			applyFilter(indexes);
		}
		// Selection after filtering: empty text clears it, plain text selects row 0, and text with
		// "*" selects every row in multi-select mode or clears the selection in single mode. With
		// 5 rows and "a*" in multi mode, rows 0 to 4 are selected.
		if(popupList !=null){
			if(substring==null || substring.length()==0){
				popupList.clearSelection();
			} else {
				if(substring.contains("*")){
					if(popupList.getSelectionMode()
							==ListSelectionModel.MULTIPLE_INTERVAL_SELECTION){
						int lastIndex = popupList.getModel().getSize()-1;
				    	popupList.setSelectionInterval(0,lastIndex);
					} else {
						popupList.clearSelection();
					}
				} else {
					popupList.setSelectionInterval(0,0);
				}
			}
			// getCellBounds gives null when the list is empty, and the scroll to row 0 is then
			// skipped.
			Rectangle cellBounds = popupList.getCellBounds(0,0);
			if(cellBounds!=null){
				popupList.scrollRectToVisible(cellBounds);
			}
		}
	}
	/**
	 * The editor text is only replaced while the popup is hidden, the item is non-null and exactly
	 * one item is listed; otherwise the typed text stays. The item is shown through
	 * patternMatch.getString.
	 */
	public void configureEditor(ComboBoxEditor anEditor, Object anItem) {
        if(!isPopupVisible() && anItem!=null && getItemCount() == 1){
        	Object objectToRepr = anItem;
        	if(patternMatch!=null){
        		objectToRepr = patternMatch.getString(objectToRepr);
        	}
        	super.configureEditor(anEditor,objectToRepr);
        }
    }
	public void setPatternMatch(MatchStrategy patternMatch){
		if(patternMatch==null){
        	throw new IllegalArgumentException("PatternMatch can not be null");
        }
        this.patternMatch = patternMatch;
		innerRenderer.setPatternMatch(patternMatch);
		runOnEventThread();
	}
	public MatchStrategy getPatternMatch(){
		return patternMatch;
	}
	/**
	 * Runs the one cached ComboTextResetTask before returning: directly on the event thread,
	 * otherwise through invokeAndWait, which blocks the caller. Interruption and task exceptions
	 * are printed, not passed on.
	 */
	protected void runOnEventThread(){
		if(runnable==null){
			runnable = new ComboTextResetTask(this);
		}
		if(EventQueue.isDispatchThread()){
			runnable.run();
		} else {
			try {
				EventQueue.invokeAndWait(runnable); 
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	public void setModel(ComboBoxModel comboBoxModel){
		this.localModel=comboBoxModel;
		// Only the first call adds ComboListModelListener, so later calls do not register it
		// twice.
		if(customBoxModel==null){
			customBoxModel = new FilteredComboModel(this,comboBoxModel);
			ListDataListener modelDataListener = new ComboListModelListener(this);
			customBoxModel.addListDataListener(modelDataListener);  
		} else {
			customBoxModel.setModel(comboBoxModel);
		}
		super.setModel(customBoxModel);
		runOnEventThread();
	}
	public Object getFirstItem(){
		int size = customBoxModel.getSize();
		if(size!=0){
			return customBoxModel.getElementAt(0);
		}
		return null;
	}
	final void refreshAsync(){
		ComboPopupCloser refreshRunnable = new ComboPopupCloser(this);
		Thread runner  = new Thread(refreshRunnable);
		runner.start();
	}
	@Override
	public void reset() {
		refreshAsync();
	}
	@Override
	public void applyFilters(Instrument[] instruments, Map info) {
		refreshAsync();
		Iterator itir = listeners.iterator();
		while(itir.hasNext()){
			SelectionCallback callback = (SelectionCallback)itir.next();
			callback.onSelectionConfirmed(instruments[0],info);
		}
	}
	/**
	 * Reads the popup list's selection, which can hold several values in multi-select mode, rather
	 * than the combo's selected item.
	 */
	public Object[] getSelectedValues() {
		return popupList.getSelectedValuesList().toArray();
	}
	/**
	 * The text of the chosen member, or null while none is chosen (the member filters of the trades ticker).
	 */
	public String getSelectedMembers() {
		Object item = getSelectedItem();
		return item == null ? null : item.toString();
	}
	public void actionPerformed(ActionEvent e) {
		super.actionPerformed(e);
	}
	/**
	 * Static entry point that positions the given box's panel beside the given screen point.
	 */
	static void access$2700(InstrComboBox box, Point point) {
		box.positionDateChooser(point);
	}
}
