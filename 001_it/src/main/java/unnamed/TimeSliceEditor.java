/*
 * Edits a time-slice value: start and end times and a range in minutes split the span into rows,
 * each with a level and a size, and the slice type's formatter joins it all into this text field's
 * text. The panel returned by getEditorComponent holds the sub-editors and table, while the field
 * itself only carries the composed value. A change to either time or the range runs updateBorder,
 * which rebuilds the rows and then composes or clears the value; finished cell edits only
 * recompose. setText goes the other way, parsing a value back into the sub-editors and rows, and
 * each new value is passed to the event broker when one is set.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ParamComboBox;
import it.brilevik.gatemarket.gui.ui.formatter.out.SlicerParamsFormatter;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubSetSlice;
import it.brilevik.gatemarket.typedef.defaults.TypeTime;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

public class TimeSliceEditor extends JTextField implements ParamConfig, ParamComponent, ItemListener, CellEditorListener{
	
	/**
	 * Range choices in minutes; reset selects the first, and rebuildRows parses the chosen one as
	 * a whole number.
	 */
	private static String[] ranges = new String[]{"5", "10", "15", "20", "25", "30"};
	/**
	 * Choices for the level combo-box cell editor; new rows start at level "1".
	 */
	private static String[] levels = new String[]{"1", "2", "3", "4", "5"};
		
	static SimpleDateFormat timeOutFormat = new SimpleDateFormat("HH:mm");
	/**
	 * One slice type from the registry, shared by all instances, supplies the formatter, the time
	 * pattern used to parse times and the type used for sizes.
	 */
	private static SubSetSlice typeSlice = ((SubSetSlice)TypeRegistry.getInstance().getType(SubSetSlice.class.getName()));
	private SlicerParamsFormatter sliceFormatter = (SlicerParamsFormatter)typeSlice.getFormatter();
	private Window parent;
	private ParamComponent uiStartTime, uiEndTime;
	private ParamComboBox comboRanges;
	private JTable table;	
	boolean editable = true;
	private JPanel mainPanel;
	private JScrollPane scrollTable;
	/**
	 * The valid borders are the ones the panel and scroll pane had at construction, kept so they
	 * can be put back; red marks an invalid range and yellow a table with a missing size.
	 */
	private Border borderValid, borderInvalid, borderTableValid, borderTableInvalid;
	protected ParamEventBroker interParamEventBroker;
		
	public TimeSliceEditor( boolean hasLabel, boolean hasPopUp, boolean onlyConstant, MarketService marketService, ToolIdentifier identifier, int context, Window parentWin ){			
		this.parent = parentWin;
		this.mainPanel = new JPanel(new BorderLayout(2,0));
		JPanel panel = new JPanel( new FlowLayout(FlowLayout.LEFT,0,1));		
		JLabel label = new JLabel("Start Time");			
		label.setPreferredSize(new Dimension( 64, 15 ));
		panel.add(label);		
		// Both time editors get this same map, turning seconds off.
		Map timeParameters = new HashMap();
		timeParameters.put("hasSecs", Boolean.FALSE);
		this.uiStartTime = ParamUiFactory.create(TypeRegistry.getInstance().getType(TypeTime.class.getName()), hasLabel, hasPopUp, onlyConstant,
										 marketService, identifier, context, parent);
		this.uiStartTime.setParameters(timeParameters);
		this.uiStartTime.setComponentSize(64,20);
		panel.add(this.uiStartTime.getEditorComponent());
						
		label = new JLabel("End Time");				
		label.setPreferredSize(new Dimension( 64, 15 ));
		panel.add(label);
		this.uiEndTime = ParamUiFactory.create(TypeRegistry.getInstance().getType(TypeTime.class.getName()), hasLabel, hasPopUp, onlyConstant,
																		 marketService, identifier, context, parent);
		this.uiEndTime.setParameters(timeParameters);
		this.uiEndTime.setComponentSize(64,20);
		panel.add(this.uiEndTime.getEditorComponent());
			
		label = new JLabel("Range (min)");				
		label.setPreferredSize(new Dimension( 64, 15 ));
		panel.add(label);
		this.comboRanges = new ParamComboBox(ranges, false);
		this.comboRanges.setPreferredSize(new Dimension( 64, 20 ));
		panel.add(this.comboRanges);
		
		panel.setPreferredSize(new Dimension( 64, 115 ));		
		this.mainPanel.add(panel, BorderLayout.WEST );	
					
		this.table = new JTable();
	    // The table starts with no rows and three columns: slice time, level and size.
	    String[][] cellData = new String[0][3];
	    String[] colHeads = { ToolInstance.getI18NString(identifier, "TIME"), ToolInstance.getI18NString(identifier, "LEV"),					 
							  ToolInstance.getI18NString(identifier, "SIZE") };	
	    SliceTableModel model = new SliceTableModel(this, cellData, colHeads);
		table.setModel(model); 			
		table.getColumnModel().getColumn(0).setPreferredWidth(33);
		table.getColumnModel().getColumn(1).setPreferredWidth(31);
		table.getColumnModel().getColumn(2).setPreferredWidth(58);
		
		table.getColumnModel().getColumn(0).setCellRenderer(new TimeCellRenderer(this));
		table.getColumnModel().getColumn(2).setCellRenderer(new SizeCellRenderer(typeSlice.getFormatterType()));
						
		DefaultCellEditor levelEditor = new DefaultCellEditor(new JComboBox(levels));
		levelEditor.addCellEditorListener(new LevelEditorListener(this));
		table.getColumnModel().getColumn(0).setCellEditor(levelEditor);
		// The size editor wraps the editor ParamUiFactory builds for the slice's size type, cast
		// to JTextField, so the factory must return a text field for that type.
		DefaultCellEditor sizeEditor = new DefaultCellEditor((JTextField)ParamUiFactory.create(typeSlice.getFormatterType(), hasLabel, hasPopUp, onlyConstant,
				  																		        marketService, identifier, context, parent));
		sizeEditor.addCellEditorListener(new SizeEditorListener(this));
		table.getColumnModel().getColumn(1).setCellEditor(levelEditor);
		table.getColumnModel().getColumn(2).setCellEditor(sizeEditor);
		table.getSelectionModel().setSelectionMode( ListSelectionModel.SINGLE_SELECTION ); 	
		table.setRowSelectionAllowed( true );		
		// Time edits reach onValueChanged and range changes reach itemStateChanged, both running
		// updateBorder; finished cell edits reach editingStopped, which only recomposes, so edited
		// levels and sizes are kept.
		uiStartTime.addParamListener((ParamConfig)this);
		uiEndTime.addParamListener((ParamConfig)this);
		comboRanges.addItemListener(this);
		levelEditor.addCellEditorListener(this);
		sizeEditor.addCellEditorListener(this);
			
		this.scrollTable = new JScrollPane(table);		
		this.mainPanel.add(scrollTable, BorderLayout.CENTER);
		this.borderValid = mainPanel.getBorder();
		this.borderInvalid = BorderFactory.createLineBorder(Color.red, 1);
		this.borderTableValid = scrollTable.getBorder();
		this.borderTableInvalid = BorderFactory.createLineBorder(Color.yellow, 1);					
		this.mainPanel.setMinimumSize(new Dimension(190,115));
		// With both times empty the range is invalid, so the editor opens with the red border and
		// an empty value.
		reset();
		updateBorder();
	}
			
	@Override
	public void applyState(boolean isHeader, boolean printed, boolean isEditable) {
    	setEditable(printed);
	}
	
	@Override
	public boolean isSupported(){ return true; }	
	
	@Override
	public void onValueChanged(Object value){						
		this.updateBorder();
	}	
		
	@Override
	public void itemStateChanged(ItemEvent e) {			
		// A combo-box change also sends a DESELECTED event for the old item; acting only on
		// SELECTED rebuilds once per change.
		if(e.getStateChange() == ItemEvent.SELECTED){
			this.updateBorder();
		}
	}
	
	/**
	 * A valid range leaves the rows rebuilt with level "1" and empty sizes, since isRangeValid
	 * passes no arrays, so any edit to times or range discards entered sizes; composeValue then
	 * finds an empty size and writes "None" for levels and sizes.
	 */
	private void updateBorder() {
		if(this.isRangeValid()){
			this.mainPanel.setBorder(borderValid); 
			this.composeValue();
		}else{
			this.mainPanel.setBorder(borderInvalid);
			this.scrollTable.setBorder(borderTableValid); 
			this.clearValue();
		}		
	}
	
	@Override
	public void editingStopped( ChangeEvent evt ){
		this.composeValue();		
	}
	
	@Override
	public void editingCanceled( ChangeEvent evt ){}	
		
	/**
	 * Not a pure check: the call clears and refills the table as a side effect.
	 */
	private boolean isRangeValid(){
		return this.rebuildRows(this.uiStartTime.getText(), this.uiEndTime.getText(), (String)this.comboRanges.getSelectedItem(), null, null);				
	}
	
	// One row per range step between start and end time; a trailing partial step gets its own row.
	private boolean rebuildRows(String startTime, String endTime, String range, String[] levels, String sizes[]){
		// The table is cleared before any check, so an invalid input leaves it empty.
		for (int i=table.getModel().getRowCount()-1; i>=0; i--){ 
			((DefaultTableModel) table.getModel()).removeRow(i); 
		}		
		if(startTime == null || startTime.length() == 0 || endTime == null || endTime.length() == 0 || 
			range == null || range.length() == 0) return false;		
		long iStartTime = -1, iEndTime = -1;		
		try{
			SimpleDateFormat timeFormat = new SimpleDateFormat(TimeSliceEditor.typeSlice.getTimePattern());
			Date dateS = timeFormat.parse(startTime);
			iStartTime = dateS.getTime();
			Date dateE = timeFormat.parse(endTime);
			iEndTime = dateE.getTime();
		}catch(ParseException p){ p.printStackTrace(); return false; }
		// An end not after the start, or a span shorter than one range, is invalid, e.g. 09:00 to
		// 09:20 with range 30.
		if(iEndTime <= iStartTime) return false;					
		long rangeMillis = Long.parseLong(range) * 60000;		
		if(iEndTime - iStartTime < rangeMillis) return false;		
		// Example: 09:00 to 10:10 with range 30 spans 70 minutes, 4,200,000 ms; 70/30 gives 2 with
		// 10 left over, so 3 rows stamped 09:30, 10:00 and 10:30, each the start plus (i + 1)
		// steps.
		int rows = (int)((iEndTime - iStartTime)/rangeMillis);		
		if((iEndTime - iStartTime)%rangeMillis != 0 ) rows++;		
		// Given level and size arrays must hold at least one entry per row; without them each row
		// gets level "1" and an empty size.
		for (int i=0; i<rows; i++){
			((DefaultTableModel) table.getModel()).addRow(new Object[]{new Date(iStartTime + (i + 1)*rangeMillis), levels != null ? levels[i] : "1",
																			   sizes != null ? sizes[i] : ""});
		}
		return true;						  			
	}
	
	@Override
	public void setEditable( boolean isEditable ){					
		// Calls arriving before the sub-editors exist are ignored, leaving the editable flag
		// unchanged.
		if( uiStartTime != null ){
			this.editable = isEditable;
			this.uiStartTime.setEditable(isEditable);
			this.uiEndTime.setEditable(isEditable);
			this.comboRanges.setComboEditable(isEditable);
		}	
	}
		
	/**
	 * Clears the inputs and the table but not this field's own text, which callers clear
	 * separately.
	 */
	private void reset() {
		this.uiStartTime.setText(null);
		this.uiEndTime.setText(null);		
		this.comboRanges.setSelectedItem(ranges[0]);
		for (int i=this.table.getModel().getRowCount()-1; i>=0; i--){ ((DefaultTableModel) table.getModel()).removeRow(i); }			
	}

	@Override
	public void setText( String value ){
		// An empty value resets the inputs and clears the text; otherwise the formatter splits it
		// into start, end, range, a levels set or "None", and a sizes set.
		if(value == null || value.length() == 0){ this.reset(); this.clearValue(); return; }
		List sliceParams = this.sliceFormatter.parseComponents(value, null, false);			
		this.uiStartTime.setText((String)sliceParams.get(0));
		this.uiEndTime.setText((String)sliceParams.get(1));
		this.comboRanges.setSelectedItem(sliceParams.get(2));
		String[] levels = null, sizes = null;
		if(!"None".equals(sliceParams.get(3))){
			List ll = this.sliceFormatter.parseInnerSet((String)sliceParams.get(3), null, false);
			levels = (String[])ll.toArray(new String[ll.size()]);
			// The sizes array is built with the levels count as its size hint.
			sizes = (String[])this.sliceFormatter.parseInnerSet((String)sliceParams.get(4), null, false).toArray(new String[ll.size()]);
		}
		// Rows are rebuilt directly from the parsed arrays, and the text is then composed again
		// from the table rather than kept as given.
		this.rebuildRows(this.uiStartTime.getText(), this.uiEndTime.getText(), (String)this.comboRanges.getSelectedItem(), levels, sizes);
		this.composeValue();		
	}
		
	@Override
	public boolean isMultiValued(){ return false; }
	
	@Override
	public String[] getValues(){ return new String[]{ this.getText() }; }	
	
	private void clearValue(){
		// super.setText bypasses this class's override, which would reset the inputs and call back
		// here.
		super.setText(null);
		this.notifyValueChanged(null);
	}
	
	/**
	 * Needs start, end and range all set, or the text becomes null; components go in the order
	 * setText parses them, and the broker is told in either case.
	 */
	final void composeValue(){		
		String startTime = this.uiStartTime.getText();
		String endTime = this.uiEndTime.getText();
		String range = (String)this.comboRanges.getSelectedItem();	
		String value = null;
		if(startTime != null && startTime.length() != 0 && endTime != null && endTime.length() != 0 && 
				range != null && range.length() != 0){			
			List slice = new ArrayList(4);
			slice.add(startTime);
			slice.add(endTime);
			slice.add(range);				
			// Row 0 of this array collects the levels and row 1 the sizes, one entry per table
			// row.
			String tableValues[][] = new String[2][this.table.getRowCount()];
			if(this.collectTableValues(tableValues)){
				slice.add(this.sliceFormatter.joinInnerSet(tableValues[0]));
				slice.add(this.sliceFormatter.joinInnerSet(tableValues[1]));
				this.scrollTable.setBorder(borderTableValid);
			}else{
				slice.add("None");
				slice.add("None");
				this.scrollTable.setBorder(borderTableInvalid);				
			}
			value = this.sliceFormatter.joinComponents(slice.toArray());			
		}		
		super.setText(value);
		this.notifyValueChanged(null);		
	}

	private boolean collectTableValues(String[][] tableValues) {
		// Stops at the first row without a size and returns false; the partly filled arrays are
		// then not used.
		for(int r=0; r<tableValues[0].length; r++){				
			tableValues[0][r] = (String)this.table.getModel().getValueAt(r, 1); // levels
			String s = (String)this.table.getModel().getValueAt(r, 2); // sizes
			if(s == null || s.length() == 0) return false;
			tableValues[1][r] = s;						
		}
		return true;
	}
	
	@Override
	public void activate(){
		if(this.uiStartTime != null){ 
			this.uiStartTime.activate(); 			
		}
	}
	
	@Override
	public JComponent getEditorComponent() 				  { return this.mainPanel;	}
	
	@Override
	public void setParameters(Map args){}
	
	@Override
	public Dimension setComponentSize(int width, int height){
		if(width<this.mainPanel.getMinimumSize().width) width=this.mainPanel.getMinimumSize().width;
		if(height<this.mainPanel.getMinimumSize().height) height=this.mainPanel.getMinimumSize().height;
		Dimension dim = new Dimension(width,height);
		this.mainPanel.setPreferredSize(dim);
		return dim;
	}	

	@Override
	public void addParamListener( ParamConfig paramConfig ){}
	
	@Override
	public void setEventBroker( ParamEventBroker paramEventBroker ){
		this.interParamEventBroker = paramEventBroker;
	}
	
	@Override
	public void handleParamEvent(ParamEvent paramEvent) { }

	@Override
	public void refresh(){ this.notifyValueChanged(null); }	
	
	@Override
	public void propagateValueChange(ValueChangeEvent valueChangeEvent) {	this.notifyValueChanged(valueChangeEvent); }
	
	public void notifyValueChanged(ValueChangeEvent valueChangeEvent){				
		// The event carries this field's composed text under ValueChanged, and nothing is sent
		// while no broker is set.
		String rValue = super.getText();
		if( this.interParamEventBroker != null ){
			ParamEvent paramEvent = new ParamEvent (this);
			paramEvent.setProperty( "ValueChanged", rValue );
			this.interParamEventBroker.dispatch(paramEvent, valueChangeEvent);
		}
	}	
	
}
