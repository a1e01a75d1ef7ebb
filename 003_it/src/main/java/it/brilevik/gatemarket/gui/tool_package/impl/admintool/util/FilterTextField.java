package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.PatternMatch;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.TextFieldBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.GTableModelListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import unnamed.Constants;

/**
 * Text field whose typed wildcard patterns filter one table column after a 500 ms pause; it also
 * gathers that column's distinct values as the table changes (it listens to the table model and
 * answers false to each change).
 */
public class FilterTextField extends TextFieldBase implements GTableModelListener, DocumentListener {
    /**
     * The default value for the delimiters string used
     * in tokenizing the filter expression value for this
     * text field.
     * <p>
     * The delimiter value is <code>;</code>.
     */
    public static final String      DEFAULT_DELIMITERS = ";";
    
    /**
     * Default value for how pattern matching is handled
     *
     */
    public static final PatternMatch DEFAULT_PATTERN_MATCH = new RegexPatternMatch();
    public static char OPENED_SQUARE_BRACKET = '[';
    public static char CLOSED_SQUARE_BRACKET = ']';
    public static char PIPE = '|';
    
    
    /**
     * Delays applying the filter on the table until
     * the user has stopped typing for a moment
     */
    private Timer timer;
    
    /**
     * The ColumnPatternFilter which parses the 
     * filter string into patterns for the column
     */
    protected ColumnPatternFilter filter;
    
    /**
     * Reference to the GTable that this text field is associated with
     * <p>
     * Passed into and set in the initialize method
     */
	private GTable table;
	/**
	 * Sorted distinct column values seen so far, shown by ValuesListModel.
	 */
	protected List values;
	
	
	/**
	 * The related key for this object
	 * Used when column key != column visualized name (e.g. GROUP)
	 */
	private String key;
	/**
	 * Placeholder text shown while empty; text equal to it counts as no filter.
	 */
	private String visName;
    
    @Override
	protected String convertText(String text) {
		// Any text containing '*' is turned into Constants.WILDCARD_CHAR alone.
		if (text.indexOf('*')!=-1){
			return String.valueOf(Constants.WILDCARD_CHAR);
		} else{
			return super.convertText(text);
		}
	}

    public FilterTextField(GTable table, String visName){
    	if (visName==null){
    		throw new IllegalArgumentException("Key cannot be null");
    	}
    	
        setText(visName);
    	initialize(visName, visName, table);
    }
    
    private void initialize(String name, String visName, GTable table) {
        this.key = name;
        this.visName=visName;
        //Table controller
        this.table = table;
        // The field registers as selection listener so table changes feed addRowValues.
        this.table.addGTableModelListener(this);

        filter = new ColumnPatternFilter(
        			this, //link back to this instance
        			DEFAULT_DELIMITERS, /* separator */
        			DEFAULT_PATTERN_MATCH, /* matching logic */
        			this.key /* column key */
        		);
        
        //values offered by the list model
        values = new ArrayList();
        setModel(new ValuesListModel(this));
        
        /**
         * Off-load actual filter performing to a timer
         */
        timer = new Timer(500, this);
        // One shot: each edit restarts the 500 ms wait, and the filter is applied once after
        // typing stops.
        timer.setRepeats(false);
        
        showPlaceholder(true);
	}

	/**
     * 
     * @param table the table whose column this field filters
     * @param name the user label name for the table text field
     * @param length the number of columns of the text field
     * @see GTable
     */
    public FilterTextField(GTable table, String name, int length) {
        this(table,name,name,length);
    }

    
    public FilterTextField(GTable table, String name, String visName, int length) {
    	if (name==null){
    		throw new IllegalArgumentException("Key cannot be null");
    	}
    	
        setText(visName);
        setColumns(length);
    	initialize(name, visName, table);
    }
    
    /**
     * Called when the Timer fires after the user typed into
     * this text field; updates the filters of the table
     * that owns this GUI widget instance.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
		if (e.getSource() == timer) {
			timer.stop();
			String data = getText();
			
			/* take care of placeholder */
			if (data.equals(visName)){
				data=null;
			}
			
			setFilterText(data);
			ColumnPatternFilter cpf =filter;
			
			try {
				ColumnPatternFilter f = cpf;
				// The table filter list is rebuilt: filters on other columns are kept, the old one
				// for this column is dropped, since equality is by column key, and it is re-added
				// only if it has patterns.
				TableFilter[] filters = table.getAppliedFilters();
				boolean hasAny=(filters!=null && filters.length>0);
				List fl = new ArrayList(hasAny ? filters.length+1 : 1);
				
				if (hasAny){
					for (TableFilter rf : filters) {
						if (!rf.equals(cpf)){
							fl.add(rf);
						}
					}
				}
				if (f!=null && !filter.isEmpty()){
					fl.add(f);
				}
				
				int size = fl.size();
				// No filters at all are passed as null, not an empty array.
				TableFilter array[]= size==0 ? null : (TableFilter[])fl.toArray(new TableFilter[size]);
				table.applyFilter(array);
			} catch (Exception e2) {
			}
		} else {
			super.actionPerformed(e);
		}
	}

	/**
     * Parse and place in filter 
     * @param str unparsed entry
     */
    protected void setFilterText(String str) {
		filter.parseFilter(str);
	}

	@Override
    public void insertUpdate(DocumentEvent e) {
		restart();
	}
    
    private void restart(){
    	String txt= getText();
    	// Only text equal to the placeholder exactly, as the timer compares it, is grayed.
    	setForeground(visName.equals(txt) ? 
    			Color.GRAY : UIManager.getColor("TextField.foreground"));
    	timer.restart();
    }

	@Override
    public void removeUpdate(DocumentEvent e) {
		restart();
	}

	@Override
    public void changedUpdate(DocumentEvent e) {
		restart();
	}

    /**
     * The destroy method is required to clean up references that this
     * instance holds to other objects.
     * <p>
     * It needs to destroy any reference to the GTable object
     * instance that it had a reference to
     */
    public void destroy() {
        // Drops listeners and references so this field and the table can be collected; the field
        // cannot filter afterwards.
        Document document = getDocument();
        
        if(document != null) {
            document.removeDocumentListener(this);
        }
        
        if (timer != null) {
            timer.removeActionListener(this);
        	timer.stop();
            timer = null;
        }
        
        if (table != null) {
            table.removeGTableModelListener(this);
            table = null;
        }
        
        if (values != null) {
        	values.clear();
        	values=null;
        }
    }

    
    /**
     * Replaces the offered values with the set contents in the set's order.
     */
    public void setValues(TreeSet tree) {
		values.clear();
		values.addAll(tree);
	}

    @Override
    public void focusGained(FocusEvent e) {
		super.focusGained(e);
		// The listener is detached while the placeholder is cleared so that clearing does not
		// start a filter run.
		getDocument().removeDocumentListener(this);
		String text = getText();
		if (visName!=null && visName.equals(text)){
			setTextInternal("");
		}
		getDocument().addDocumentListener(this);
	}

	@Override
	public void focusLost(FocusEvent e) {
		super.focusLost(e);
		String text=getText();
		// Leaving the field empty puts the placeholder back, with listener events suppressed.
		if (text==null || text.length()==0){
			showPlaceholder(true);
		}
	}
	
	private void showPlaceholder(boolean doc){
		// With doc set, listener events are suppressed while the placeholder is written.
		if (doc){
			getDocument().removeDocumentListener(this);
		}
		setTextInternal(visName);
		setForeground(Color.GRAY);
		if (doc){
			getDocument().addDocumentListener(this);
		}
	}

	@Override
	public void setText(String t) {
		// Null or empty text shows the placeholder instead, with listener events still firing.
		if (t==null || t.length()==0){
			showPlaceholder(false);
		} else {
			setTextInternal(t);
		}
	}
	
	private void setTextInternal(String s){
		super.setText(s);
	}

	@Override
	public boolean cellUpdated(GTableModelEvent change) {
		addRowValues(change);
		return false;
	}

	protected void addRowValues(GTableModelEvent change) {
		boolean dirty=false;
		List keyList = change.getRowKeys();
		if (keyList!=null){
			for (int i = 0; i < keyList.size(); i++) {
				Object cellValue = ((KeyedTableModel)table.getModel()).getValueAt(keyList.get(i), key);
				if (cellValue!=null){
					// Duplicates are skipped by string form; the list is sorted only when
					// something new was added.
					if (values.indexOf(cellValue.toString())==-1){
						dirty=true;
						values.add(cellValue.toString());
					}
				}
			}
		}
		if (dirty){
			Collections.sort(values);
		}
	}

	@Override
	public boolean rowsUpdated(GTableModelEvent change) {
		addRowValues(change);
		return false;
	}

	@Override
	public boolean rowsDeleted(GTableModelEvent change) {
		addRowValues(change);
		return false;
	}

	@Override
	public boolean rowsInserted(GTableModelEvent change) {
		addRowValues(change);
		return false;
	}

	@Override
	public boolean dataChanged(GTableModelEvent change) {
		return false;
	}

	@Override
	public boolean structureChanged(GTableModelEvent change) {
		addRowValues(change);
		return false;
	}    
}
