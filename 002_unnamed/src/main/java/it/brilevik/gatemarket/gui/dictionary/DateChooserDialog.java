/*
 * Shows a frameless filter dialog where the user picks either a plain vanilla entry or a date
 * range whose start and end are each a mnemonic or a calendar date. Combo contents come from maps
 * held statically by DateChooserController. When a map is null, its combo holds only the wildcard
 * and is disabled. validateInput sets the enabled state of Apply and Preview from the current
 * bound choices. sendSelection hands a map of string values to the ResultListener, while onApply
 * hands a map of DictionaryItem values to each registered ViewListener and disposes the dialog.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.DatePattern;

public class DateChooserDialog extends AbstractApplyDialog {

	private JPanel jPanel_DateChooser;
	/**
	 * Holds a CalendarField despite its name; its text is read as the end bound.
	 */
	CalendarField jComboBox_EndDate;
	CalendarField jComboBox_StartDate;
	JComboBox jComboBox_StartMnemonicDate;
	JComboBox jComboBox_EndMnemonicDate;
	private JLabel jLabel_EndDate;
	private JLabel jLabel_StartDate;
	private JLabel jLabel_StartMnemonicDate;
	private JLabel jLabel_EndMnemonicDate;
	private JPanel jPanel_EndDate;
	private JPanel jPanel_StartDate;
	private JPanel jPanel_StartMnemonicDate;
	private JPanel jPanel_EndMnemonicDate;
	private JPanel jPanel_PlainVanilla;
	private JLabel jLabel_PlainVanilla;
	JComboBox jComboBox_PlainVanilla;
	boolean lock = false;
	private JPanel jPanel;
	/**
	 * Null until setSendListener is called, and while it is null sendSelection does nothing.
	 */
	private ResultListener dateChooserSendListener;
	private JButton jButton_Preview;


	/**
	 * Runs from the superclass constructor, so the button bar already sits in SOUTH and this
	 * method adds the main panel in CENTER.
	 */
	@Override
	protected void buildUi() {
		super.buildUi();
		
		Border loweredBevelBorder = BorderFactory.createLoweredBevelBorder();

		// Has to come before pack, because setUndecorated throws IllegalComponentStateException
		// once the dialog is displayable.
		setUndecorated(true);
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BorderLayout());
		jButton_Preview = new JButton("Preview");
		jButton_Preview.addActionListener(new DialogActionListener(this));
		// Preview starts disabled even though the inherited Apply starts enabled; instruments is
		// still null here.
		updatePreviewButton(false);
		JPanel sp = new JPanel();
		sp.setLayout(new FlowLayout(FlowLayout.RIGHT));
		sp.add(jButton_Preview);
		mainPanel.add(sp, BorderLayout.SOUTH);		
		jPanel_DateChooser = new JPanel();
		jPanel_DateChooser.setLayout(new GridBagLayout());
		
		jPanel = new JPanel();
		jPanel.setBorder(loweredBevelBorder);
		jPanel.setLayout(new GridBagLayout());	
		
		jPanel_StartMnemonicDate = new JPanel();
		
		// A non-null map fills the combo with its values in sorted order; a null map leaves only
		// the wildcard in a disabled combo, so that bound can never be set.
		if (DateChooserController.startMnemonic != null) {
			jComboBox_StartMnemonicDate = new JComboBox(sortedValues(DateChooserController.startMnemonic));
		} else {
			jComboBox_StartMnemonicDate = new JComboBox(new Object[] {
					DateChooserController.wildcardMnemnonic });
			jComboBox_StartMnemonicDate.setEnabled(false);
		}
		
		jLabel_StartMnemonicDate = new JLabel();
		
		jPanel_EndMnemonicDate = new JPanel();

		if (DateChooserController.endMnemonic != null) {
			jComboBox_EndMnemonicDate = new JComboBox(sortedValues(DateChooserController.endMnemonic)); 
		} else {
			jComboBox_EndMnemonicDate = new JComboBox(new Object[] {
					DateChooserController.wildcardMnemnonic });
			jComboBox_EndMnemonicDate.setEnabled(false);
		}
		jLabel_EndMnemonicDate = new JLabel();

		jPanel_EndDate = new JPanel();
		jComboBox_EndDate = new CalendarField();
		jLabel_EndDate = new JLabel();

		jPanel_StartDate = new JPanel();
		jComboBox_StartDate = new CalendarField();
		jLabel_StartDate = new JLabel();

		jPanel_PlainVanilla = new JPanel();
		
		jPanel_PlainVanilla.setBorder(loweredBevelBorder);
		if (DateChooserController.plainVanilla != null) {
			Map plainVanilla = DateChooserController.plainVanilla;
			jComboBox_PlainVanilla = new JComboBox(sortedValues(plainVanilla));
		} else {
			jComboBox_PlainVanilla = new JComboBox(
					new Object[] { DateChooserController.wildcardPlainVanilla });
			jComboBox_PlainVanilla.setEnabled(false);
		}
		

		jLabel_PlainVanilla = new JLabel();

		CalendarStyle calendarStyle = new CalendarStyle();
		calendarStyle.displayMode = 2;
		calendarStyle.weekStyle = 3;
		calendarStyle.hasShadow = true;
		calendarStyle.selectionMode = 1;
		calendarStyle.highlightColor = Color.red;
		calendarStyle.selectionColor = Color.green;
	
		jComboBox_EndDate.setEditable(false);
		jComboBox_EndDate.setStyle(calendarStyle);
		jComboBox_EndDate.setDate(null);
		jComboBox_StartDate.setEditable(false);
		jComboBox_StartDate.setStyle(calendarStyle);
		jComboBox_StartDate.setDate(null);
		
		// The same pattern is given to both calendar fields, so start and end dates are formatted
		// alike.
		DatePattern dateFormatter = new DatePattern("yyyy/MM/dd");
		jComboBox_StartDate.setDatePattern(dateFormatter);
		jComboBox_EndDate.setDatePattern(dateFormatter);
		
		jPanel_StartMnemonicDate.setLayout(new GridBagLayout());
		
		jComboBox_StartMnemonicDate.setPreferredSize(new java.awt.Dimension(100,22));
		
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 1;
		gridBagConstraints1.fill = GridBagConstraints.HORIZONTAL;
		jPanel_StartMnemonicDate.add(jComboBox_StartMnemonicDate, gridBagConstraints1);
		
		jLabel_StartMnemonicDate.setText("Start Mnemonic");
		jPanel_StartMnemonicDate.add(jLabel_StartMnemonicDate, new GridBagConstraints());
		
		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 1;
		gridBagConstraints11.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints11.insets = new java.awt.Insets(0,0,0,5);
		jPanel.add(jPanel_StartMnemonicDate, gridBagConstraints11);
		
		jPanel_EndMnemonicDate.setLayout(new GridBagLayout());
		
		jComboBox_EndMnemonicDate.setPreferredSize(new java.awt.Dimension(100,22));
		
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		jPanel_EndMnemonicDate.add(jComboBox_EndMnemonicDate, gridBagConstraints2);
		
		jLabel_EndMnemonicDate.setText("End Mnemonic");
		jPanel_EndMnemonicDate.add(jLabel_EndMnemonicDate, new GridBagConstraints());
		
		// In jPanel, the start panels take column 0 with a 5-pixel right inset and the end panels
		// take column 1; mnemonics sit on row 1 and dates on row 2.
		GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
		gridBagConstraints12.gridx = 1;
		gridBagConstraints12.gridy = 1;
		jPanel.add(jPanel_EndMnemonicDate, gridBagConstraints12);
		
		jPanel_EndDate.setLayout(new GridBagLayout());
		
		jComboBox_EndDate.setPreferredSize(new java.awt.Dimension(100,22));
		
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 1;
		gridBagConstraints3.fill = GridBagConstraints.HORIZONTAL;
		jPanel_EndDate.add(jComboBox_EndDate, gridBagConstraints3);
		
		jLabel_EndDate.setText("End Date");
		jPanel_EndDate.add(jLabel_EndDate, new GridBagConstraints());
		
		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 1;
		gridBagConstraints13.gridy = 2;
		gridBagConstraints13.fill = GridBagConstraints.HORIZONTAL;
		jPanel.add(jPanel_EndDate, gridBagConstraints13);
		
		jPanel_StartDate.setLayout(new GridBagLayout());
		
		jComboBox_StartDate.setPreferredSize(new java.awt.Dimension(100,22));
		
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 1;
		gridBagConstraints4.fill = GridBagConstraints.HORIZONTAL;
		jPanel_StartDate.add(jComboBox_StartDate, gridBagConstraints4);
		
		jLabel_StartDate.setText("Start Date");
		jPanel_StartDate.add(jLabel_StartDate, new GridBagConstraints());
		
		GridBagConstraints gridBagConstraints14 = new GridBagConstraints();
		gridBagConstraints14.gridx = 0;
		gridBagConstraints14.gridy = 2;
		gridBagConstraints14.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints14.insets = new java.awt.Insets(0,0,0,5);
		jPanel.add(jPanel_StartDate, gridBagConstraints14);
		
		jPanel_PlainVanilla.setLayout(new GridBagLayout());
		
		jComboBox_PlainVanilla.setPreferredSize(new java.awt.Dimension(207,22));
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jPanel_PlainVanilla.add(jComboBox_PlainVanilla, gridBagConstraints);
		
		jLabel_PlainVanilla.setText("Plain Vanilla");
		jPanel_PlainVanilla.add(jLabel_PlainVanilla, new GridBagConstraints());
		
		GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
		gridBagConstraints10.gridwidth = 2;
		gridBagConstraints10.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints10.insets = new java.awt.Insets(0,2,5,2);
		jPanel_DateChooser.add(jPanel_PlainVanilla, gridBagConstraints10);
		
		// The vanilla panel and the four-field panel each span two columns of jPanel_DateChooser,
		// with the field panel on grid row 2.
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 2;
		gridBagConstraints15.gridwidth = 2;
		gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints15.insets = new java.awt.Insets(0,2,5,2);
		jPanel_DateChooser.add(jPanel, gridBagConstraints15);
		mainPanel.add(jPanel_DateChooser, BorderLayout.CENTER);
		getContentPane().add(mainPanel, BorderLayout.CENTER);
		// Listeners are attached only after every combo already holds its first item, so the
		// initial selections made during construction fire no item events.
		registerListeners();
		pack();
	}

	/**
	 * A true request stays true only when instruments is null or has exactly one element; for
	 * example, three instruments force false.
	 */
	final void updatePreviewButton(boolean enable) {
		// preview is only available for a single instrument
		if(enable) {
			if(instruments != null && instruments.length != 1) {
				enable = false;
			}
		}
		jButton_Preview.setEnabled(enable);
	}
	
	/**
	 * Copies the map values and sorts them in natural order, so they must be mutually Comparable
	 * or Collections.sort throws ClassCastException; an empty map gives an empty array.
	 */
	private Object[] sortedValues(Map plainVanilla) {
		Collection collection = plainVanilla.values();
		List tmp = new ArrayList(collection);
		Collections.sort(tmp);
		
		return tmp.toArray();
	}
	
	/**
	 * Every field key starts as an empty string, and only the chosen fields are overwritten, so
	 * the listener always sees the same key set.
	 */
	final void sendSelection() {
		if(dateChooserSendListener == null)
			return;
		VanillaEntry vanEntry = (VanillaEntry)jComboBox_PlainVanilla.getSelectedItem();
		Map map = new HashMap();
		map.put(DateChooserController.FIELD_VANILLA_ID, "");
		map.put(DateChooserController.FIELD_START_DATE_ID, "");
		map.put(DateChooserController.FIELD_END_DATE, "");
		map.put(DateChooserController.FIELD_END_DATE_ID, "");
		map.put(DateChooserController.FIELD_START_DATE, "");
		map.put(DateChooserController.FIELD_START_DATE_ID, "");
		
		// A non-wildcard vanilla entry overrides all date bounds; only its id is sent and the
		// mnemonic and date fields are not read.
		if(!vanEntry.equals(DateChooserController.wildcardPlainVanilla)) {
			map.put(DateChooserController.FIELD_VANILLA_ID, vanEntry.getId());
		} else {
			// For each bound, a non-wildcard mnemonic wins; the calendar text is read only when
			// the mnemonic is the wildcard, and empty text leaves that bound unset.
			boolean startMnemonic = false, endMnemonic = false, startDate = false, endDate = false;
			Mnemonic mnemonic = (Mnemonic)jComboBox_StartMnemonicDate.getSelectedItem();
			if(!mnemonic.equals(DateChooserController.wildcardMnemnonic)) {
				map.put(DateChooserController.FIELD_START_DATE_ID, mnemonic.getId());
				startMnemonic = true;
			} else {
			
				String cox = jComboBox_StartDate.getText();
				if(cox != null && cox.length() != 0) {
					map.put(DateChooserController.FIELD_START_DATE, cox);
					startDate = true;
				}
			}
			
			mnemonic = (Mnemonic)jComboBox_EndMnemonicDate.getSelectedItem();
			if(!mnemonic.equals(DateChooserController.wildcardMnemnonic)) {
				map.put(DateChooserController.FIELD_END_DATE_ID, mnemonic.getId());
				endMnemonic = true;
			} else {
				String cox = jComboBox_EndDate.getText();
				if(cox != null && cox.length() != 0) {
					map.put(DateChooserController.FIELD_END_DATE, cox);
					endDate = true;
				}
			}
			
			boolean startSelected = startMnemonic || startDate;
			boolean endSelected = endMnemonic || endDate;
			
			// A range needs both ends or neither. For example, a start mnemonic with an end
			// wildcard and empty end date gives startSelected true and endSelected false, so the
			// warning shows and nothing is sent.
			if(startSelected && !endSelected) {   
				String selectedItem = startDate ? "Start Date":"Start Mnemonic";
				JOptionPane.showMessageDialog(this, "You have chosen a " + 
						selectedItem + ". Please select an End Mnemonic or an End Date", "Date Chooser", JOptionPane.WARNING_MESSAGE);
				return;
			}
			
			if(!startSelected && endSelected) {
				String selectedItem = endDate ? "End Date":"End Mnemonic";
				JOptionPane.showMessageDialog(this, "You have chosen an " + 
						selectedItem + ". Please select a Start Mnemonic or a Start Date", "Date Chooser", JOptionPane.WARNING_MESSAGE);
				return;
			}
		}
		
		// Reached with a vanilla entry, with both bounds, or with neither; in the last case every
		// value is an empty string.
		dateChooserSendListener.onResults(instruments, map);
	}

	/**
	 * Only stores the array; Preview's single-instrument check uses it on the next
	 * updatePreviewButton call and is not reapplied here.
	 */
	@Override
	public void setInstruments(Instrument[] arr) {
		super.setInstruments(arr);
	}
	
	private void registerListeners() {
		jComboBox_PlainVanilla.addItemListener(new ResetDatesListener(this));
		jComboBox_StartMnemonicDate.addItemListener(new EndMnemonicSelectionListener(this));
		jComboBox_EndMnemonicDate.addItemListener(new StartMnemonicSelectionListener(this));
		jComboBox_EndDate.addCalendarListener(new CalendarSelectionListener(this));
		jComboBox_StartDate.addCalendarListener(new DateChooserListener(this));
	}
	
	

	/**
	 * Computes enable and always applies it to both Preview and Apply in the finally block,
	 * including after an early return or an exception.
	 */
	final void validateInput(Object evsrc1, JComboBox mnemonicComboBox, CalendarField calendarComboBox) {
		boolean enable = false;
		try {
			// A wildcard Mnemonic or an empty String as the triggering value returns early with
			// enable still false, which disables both buttons.
			if (evsrc1 instanceof Mnemonic) {
				if (((Mnemonic) evsrc1).equals(DateChooserController.wildcardMnemnonic))
					return;
			} else if(evsrc1 instanceof String) {
				String tmp = (String)evsrc1;
				if(tmp == null || tmp.length() == 0)
					return;
			}
			// The triggering value has passed, so enabling depends only on the other side: for
			// example, a non-wildcard mnemonic there gives true, a wildcard with empty calendar
			// text gives false.
			Mnemonic mnemonic = (Mnemonic)mnemonicComboBox.getSelectedItem();
			if(!mnemonic.equals(DateChooserController.wildcardMnemnonic)) {
				enable = true;
			} else {
				String cox = calendarComboBox.getText();
				if(cox != null && cox.length() != 0) {
					enable = true;
				}
			}
		} catch (Exception e) {
			// Any failure, such as a cast error, is printed and leaves both buttons disabled.
			e.printStackTrace();
		} finally {
			updatePreviewButton(enable); 
			setApplyEnabled(enable);
		}
	}
	
	/**
	 * Opens the dialog with no owner; with no decorations it has no title bar, and null controller
	 * maps give disabled wildcard combos.
	 */
	public static void main(String[] args) {
		DateChooserDialog dcg = new DateChooserDialog();
		dcg.setVisible(true);
	}



	/**
	 * Calls reset on each listener while holding the list lock, so concurrent add or remove calls
	 * wait, then disposes the dialog.
	 */
	@Override
	protected void onCancel(List listeners) {
		synchronized(listeners) {
			Iterator iterator = listeners.iterator();
			while(iterator.hasNext())
				((ViewListener)iterator.next()).reset();
			dispose();
		}
	}
	
	/**
	 * Builds the same choice rules as sendSelection, but each map value is a DictionaryItem and
	 * listeners get applyFilters instead of a ResultListener call.
	 */
	@Override
	protected void onApply(List listeners, Instrument[] instruments) {
		synchronized(listeners) {
			JComboBox jcombo = jComboBox_PlainVanilla;

            VanillaEntry vanEntry = (VanillaEntry)jcombo.getSelectedItem();
            
            Map map = new HashMap();
            // The defaults carry the wildcard entries or empty strings; the first argument is 0
            // for the vanilla item, 1 for both start items and 2 for both end items.
            DictionaryItem dicItem = new DictionaryItem(0, DateChooserController.wildcardPlainVanilla.getCode(), DateChooserController.wildcardPlainVanilla.getId());
            map.put(DateChooserController.FIELD_VANILLA_ID, dicItem);
            dicItem = new DictionaryItem(1, DateChooserController.wildcardMnemnonic.getCode(), DateChooserController.wildcardMnemnonic.getId());
            map.put(DateChooserController.FIELD_START_DATE_ID, dicItem);
            dicItem = new DictionaryItem(2, "", "");
            map.put(DateChooserController.FIELD_END_DATE, dicItem);
            dicItem = new DictionaryItem(2, DateChooserController.wildcardMnemnonic.getCode(), DateChooserController.wildcardMnemnonic.getId());
            map.put(DateChooserController.FIELD_END_DATE_ID, dicItem);
            dicItem = new DictionaryItem(1, "", "");
            map.put(DateChooserController.FIELD_START_DATE, dicItem);
		
			// Chosen values are written into the default items in place, with label from the code
			// and description from the id; dates use the text for both.
			if(!vanEntry.equals(DateChooserController.wildcardPlainVanilla)) {
				dicItem = (DictionaryItem) map.get(DateChooserController.FIELD_VANILLA_ID);
				dicItem.setLabel(vanEntry.getCode());
				dicItem.setDescription(vanEntry.getId());
			} else {
				boolean startMnemonic = false, endMnemonic = false, startDate = false, endDate = false;
				Mnemonic mnemonic = (Mnemonic)jComboBox_StartMnemonicDate.getSelectedItem();
				if(!mnemonic.equals(DateChooserController.wildcardMnemnonic)) {
					dicItem = (DictionaryItem) map.get(DateChooserController.FIELD_START_DATE_ID);
					dicItem.setLabel(mnemonic.getCode());
					dicItem.setDescription(mnemonic.getId());
					startMnemonic = true;
				} else {
					String cox = jComboBox_StartDate.getText();
					if(cox != null && cox.length() != 0) {
						dicItem = (DictionaryItem) map.get(DateChooserController.FIELD_START_DATE);
						dicItem.setLabel(cox);
						dicItem.setDescription(cox);
						startDate = true;
					}
				}
				
				mnemonic = (Mnemonic)jComboBox_EndMnemonicDate.getSelectedItem();
				if(!mnemonic.equals(DateChooserController.wildcardMnemnonic)) {
					dicItem = (DictionaryItem) map.get(DateChooserController.FIELD_END_DATE_ID);
					dicItem.setLabel(mnemonic.getCode());
					dicItem.setDescription(mnemonic.getId());
					endMnemonic = true;
				} else {
					String cox = jComboBox_EndDate.getText();
					if(cox != null && cox.length() != 0) {
						dicItem = (DictionaryItem) map.get(DateChooserController.FIELD_END_DATE);
						dicItem.setLabel(cox);
						dicItem.setDescription(cox);
						endDate = true;
					}
				}
				
				boolean startSelected = startMnemonic || startDate;
				boolean endSelected = endMnemonic || endDate;
				
				// A one-sided range shows a warning and returns before any listener is called,
				// leaving the dialog open.
				if(startSelected && !endSelected) {   
					String selectedItem = startDate ? "Start Date":"Start Mnemonic";
					JOptionPane.showMessageDialog(this, "You have chosen a " + 
							selectedItem + ". Please select an End Mnemonic or an End Date", "Date Chooser", JOptionPane.WARNING_MESSAGE);
					return;
				}
				
				if(!startSelected && endSelected) {
					String selectedItem = endDate ? "End Date":"End Mnemonic";
					JOptionPane.showMessageDialog(this, "You have chosen an " + 
							selectedItem + ". Please select a Start Mnemonic or a Start Date", "Date Chooser", JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
            
            Iterator iterator = listeners.iterator();
            List instrFields = new ArrayList();
            
            instrFields.add("InstrumentCode");
            instrFields.add(Instrument.FLOATE_RATE_ID);
            // Adds a List value beside the DictionaryItem values, so listeners reading the map
            // have to check each value's type.
            map.put("InstrumentKey", instrFields);
            while(iterator.hasNext()) {
                ((ViewListener)iterator.next()).applyFilters(instruments, map);
            }
            
			// Disposal happens only after every listener has been told.
			dispose();
		}
	}

	public DateChooserDialog(JDialog owner) {
		super(owner);
	}
	
	public DateChooserDialog(JFrame owner) {
		super(owner);
	}
	
	/**
	 * The implicit super() call builds the whole UI through the overridden buildUi.
	 */
	public DateChooserDialog() {
	}

	/**
	 * Replaces any earlier listener; passing null makes sendSelection a no-op.
	 */
	public void setSendListener(ResultListener resultListener) {
		dateChooserSendListener = resultListener; 
	}
	
	/**
	 * Routes by field id, and an unknown id changes nothing; a null id throws
	 * NullPointerException. On a non-editable combo, a value that is not in its list leaves the
	 * selection unchanged.
	 */
	public void setValue(String id, Object value) {
		if(id.equals(DateChooserController.FIELD_VANILLA_ID)) {
			jComboBox_PlainVanilla.setSelectedItem(value);
		} else if(id.equals(DateChooserController.FIELD_START_DATE_ID)) {
			jComboBox_StartMnemonicDate.setSelectedItem(value);
		} else if(id.equals(DateChooserController.FIELD_START_DATE)) {
			// Only null or a Date is applied to a calendar field; any other value is ignored.
			if(value == null || value instanceof Date)
				jComboBox_StartDate.setDate((Date) value);
		} else if(id.equals(DateChooserController.FIELD_END_DATE_ID)) {
			jComboBox_EndMnemonicDate.setSelectedItem(value);
		} else if(id.equals(DateChooserController.FIELD_END_DATE)) {
			if(value == null || value instanceof Date)
				jComboBox_EndDate.setDate((Date) value);
		}
	}
}
