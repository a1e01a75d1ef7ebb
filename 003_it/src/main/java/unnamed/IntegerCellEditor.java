package unnamed;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.EventObject;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

import it.brilevik.gatemarket.clearing.tools.positions.PositionsEvent;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

/**
 * Cell editor for integer values; pressing Enter moves
 * editing on to the next row.
 */
public class IntegerCellEditor extends DefaultCellEditor implements KeyListener{

	/**
	 * Package-visible so CommitAction can reach the field, table and position directly.
	 */
	JFormattedTextField ftf;
	private Integer minimum, maximum;
	NumberFormat integerFormat;
	GTable gTable;
    Object	newValue;
    /**
     * Row and column of the cell being edited; keyPressed moves rrow forward when Enter is
     * pressed.
     */
    int rrow,ccol;
    
    public IntegerCellEditor() {
    	// Set up the editor for the integer cells.
    	super(new JFormattedTextField());
    	ftf = (JFormattedTextField)getComponent();
    	ftf.addKeyListener(this);

    	// The formatter refuses values outside 0 to 9999999, so such text never passes
    	// isEditValid.
    	minimum = new Integer(0);
    	maximum = new Integer(9999999);
        integerFormat = NumberFormat.getIntegerInstance();
        integerFormat.setGroupingUsed(false); //no thousands separator
        NumberFormatter intFormatter = new NumberFormatter(integerFormat);
        intFormatter.setFormat(integerFormat);
        intFormatter.setMinimum(minimum);
        intFormatter.setMaximum(maximum);
        
        ftf.setFormatterFactory(new DefaultFormatterFactory(intFormatter));
        ftf.setHorizontalAlignment(SwingConstants.TRAILING);
        // PERSIST keeps invalid text on focus loss, leaving it to stopCellEditing to decide.
        ftf.setFocusLostBehavior(JFormattedTextField.PERSIST);
        
		KeyStroke commitKeystroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		// Enter is bound to CommitAction, which validates before committing; the key listener also
		// sees Enter.
		ftf.getInputMap().put(commitKeystroke, "check");
		ftf.getActionMap().put("check", new CommitAction(this));
    }
	
    @Override
    public Component getTableCellEditorComponent(JTable table,
										  Object value,
							  boolean isSelected,
							  int row,
							  int column) {
    	gTable = (GTable)table;
    	// Makes the table stop editing when focus leaves it, so values are not left half-edited.
    	gTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
    	rrow = row;
    	gTable.setEditingRow(rrow);
    	ccol = column;
    	gTable.setEditingColumn(ccol);
        JFormattedTextField editorField = (JFormattedTextField)super.getTableCellEditorComponent(table, value, isSelected, row, column);
        if( value != null){
        	// Text is set from the raw value so values coming in as Strings, as CommitAction
        	// passes them, still show.
        	editorField.setText( String.valueOf( value));
        }
        return editorField;
    }
    
    @Override
    public Object getCellEditorValue() {
	   	// The formatter may hold a Long or other Number; it is narrowed to Integer. Unparsable
	   	// values return null.
	   	Object o = ((JFormattedTextField)getComponent()).getValue();
	   	if (o == null) {
	   		return null;
	   	}
	   	if (o instanceof Integer) {
	   		return o;
	   	} else if (o instanceof Number) {
	   		return new Integer(((Number)o).intValue());
	   	} else {
	   		try {
	   			return integerFormat.parseObject(o.toString());
	   		} catch (ParseException exc) {
	   			System.err.println("getCellEditorValue: can't parse o: " + o);
	       		return null;
	       	}
	    }
	  }

    @Override
    public boolean stopCellEditing() {
        JFormattedTextField ftf = (JFormattedTextField)getComponent();
        if (ftf.isEditValid()) {
        	try { 
                ftf.commitEdit();
            } catch (ParseException e) { }
            
        } else { //text is invalid
            // resetFieldValue always returns true, so invalid text is reverted to the last valid
            // value rather than blocking the stop.
            if (!resetFieldValue()) { //if bad value can't be resolved
            	return false;
            }
        }
        return super.stopCellEditing();
    }
    
    /**
     * Stops without validating or committing the text.
     */
    public boolean stopEditing() {
        return super.stopCellEditing();
    }
    
    protected boolean resetFieldValue() {
    	ftf.selectAll(); //to utilize faster subsequent typing
		// Setting the current value back replaces the invalid text with the last committed value.
		ftf.setValue(ftf.getValue()); //reset failure inducing value
		return true; //indicate content is again valid
    }
    
    @Override
    public boolean isCellEditable(EventObject eo) {
        if (eo instanceof MouseEvent) { 
            // Besides mouse clicks, only a PositionsEvent starts editing, which is how keyPressed
            // opens the next cell; keyboard typing alone never does.
            return ((MouseEvent)eo).getClickCount() >= clickCountToStart;
        } else if (eo instanceof PositionsEvent){
        	return true;
        } else {
        return false;
    }

    }

	@Override
	public void keyTyped(KeyEvent arg0) {

	}

	@Override
	public void keyPressed(KeyEvent arg0) {
        if (arg0.getKeyCode() == KeyEvent.VK_ENTER) {	
        	// The raw text is read before commit; in the Volume checks below, text that does not
        	// parse as an int keeps editing on the same row.
        	newValue = ftf.getText();
			List hideColumn = gTable.getRowController().getSortingColumn();
			List visibleColumn = gTable.getRowController().getSortingStatus();
			boolean editable = false;
			// The last row never moves on, since there is no next row to compare against.
			if (rrow < gTable.getModel().getRowCount()-1){
				for (int i=0;i<hideColumn.size();i++){
					if (gTable.getRowController().isUnsorted()==false && hideColumn.get(i).equals("Volume")){
						// The byte code 2 or 1 paired with the "Volume" entry picks the rule: with
						// 2, stay when the typed value exceeds the next row's Volume or it is
						// empty; with 1, stay when it is lower. Typed text that is not an int also
						// stays. Any other case advances a row. The next row's Volume must be an
						// Integer.
						if (visibleColumn.get(i).equals((byte)2)){
							Object test = ((KeyedTableModel)gTable.getModel()).getValueAt(gTable.getRowController().convertRowViewToRowKey(rrow + 1), "Volume");
							if (test!=null && !test.equals("")){
								if (!isInt(newValue) || Integer.parseInt((String) newValue) > (Integer)test)
									editable=true;
							}
							else
								editable = true;
						}
						else{
							if (visibleColumn.get(i).equals((byte)1)){
				        		Object test = ((KeyedTableModel)gTable.getModel()).getValueAt(gTable.getRowController().convertRowViewToRowKey(rrow + 1), "Volume");
				        		if (test!=null && !test.equals("")){
				        			if (!isInt(newValue) || Integer.parseInt((String) newValue) < (Integer)test)
				        				editable=true;
				        		}
				        		else
				        			editable=false;
							}
						}
					}
					
				}
			}
			
	        if (editable==false)
				rrow++;

        	gTable.scrollRectToVisible(gTable.getCellRect(rrow, ccol, true));
        	// Reopens the editor through a PositionsEvent, which isCellEditable accepts, on the
        	// same or the next row.
        	gTable.editCellAt(rrow, ccol,new PositionsEvent());
        	   		   
  			Component newComponent = gTable.getEditorComponent();    	 
  			if (newComponent != null) {
  				newComponent.requestFocusInWindow();
  			}		
    }
	}

		    @Override
		    public void keyReleased(KeyEvent arg0) {
	
		    }

			private boolean isInt(Object text) {
				try {
					Integer.parseInt((String) text);
					return true;
				} catch (NumberFormatException e) {
					return false;
				}
			}

			public int getRow() {
				return rrow;
			}

			public int getColumn() {
				return ccol;
			}
		   
	
}
