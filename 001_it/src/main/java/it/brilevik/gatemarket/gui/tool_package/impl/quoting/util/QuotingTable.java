package it.brilevik.gatemarket.gui.tool_package.impl.quoting.util;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.InputMap;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import javax.swing.table.TableModel;

import unnamed.Quote2;
import unnamed.EditableColumnTable;
import unnamed.TextSettings;

/**
 * @description Classe contenente il modello e la gui della tabella contribuzioni, usata per visualizzare una tabella editabile,
 *              e le colonne con i dati.
 */
public class QuotingTable extends EditableColumnTable implements KeyListener {

	private LinkListener linkListner;
	private KeyEvent keyEvent;

	KeyEvent selectionKeyEvent;
	List selectedCells;
	private MouseSelectionHandler m_mouseListener;
	private SelectionChangeListener m_selectionListener;
	private MouseMotionHandler m_mouseMotion;

	/**
	 * Costruttore.
	 * 
	 * @param model TableModel used to init this component
	 * @param containerSettings
	 * @param txtSettings
	 */
	public QuotingTable(TableModel model, ContainerSettings containerSettings, TextSettings txtSettings) {
		super(model, containerSettings, txtSettings);

		// set listener for editing components
		addKeyListener(this);
	}

	/**
	 * Check if the given cell is inside the selection box
	 * 
	 * @param cell
	 * @return true if the cell is selected, far otherwise.
	 */
	private boolean containsCell(CellPosition cell) {

		// selectedCells is null whenever cell selection has been disabled; the catch turns that
		// NullPointerException into "not selected" after printing the cell and stack trace.
		try {
			return this.selectedCells.contains(cell);
		}
		catch (Exception e) {
			System.out.println(cell);
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * @see javax.swing.JTable#isCellEditable(int, int)
	 </code>
	*/
	/**
	 * Override isCellEditable to check if is in selection mode, if exist a paste operation in progress.
	 * 
	 * @param row
	 * @param column
	 */
	public boolean isCellEditable(int row, int column) {

		// While the table shows the selection cursor no cell is editable, so a drag that selects
		// cells never starts an editor.
		if (this.getCursor().equals(TableMouseHandler.SELECTION_CURSOR)) {
			return false;
		}
		else {
			return isCellEditableBase(row, column);
		}
	}

	/**
	 * Base method that check if a cell can be edited.
	 * 
	 * @param row
	 * @param column
	 */
	public boolean isCellEditableBase(int row, int column) {

		return super.isCellEditable(row, column);
	}

	/*
	 * @see javax.swing.JTable#isCellSelected(int, int)
	 </code>
	*/
	public boolean isCellSelected(int row, int column) {

		int index = 0;

		// Without cell selection the standard row and column selection decides; with it, only
		// cells recorded in selectedCells count as selected.
		if (!getCellSelectionEnabled()) {
			return isCellSelectedBase(row, column);
		}
		else {
			return containsCell(new CellPosition(row, column));
		}
	}

	/**
	 * Return true if the given row and column is selected.
	 * 
	 * @param row
	 * @param column
	 */
	public boolean isCellSelectedBase(int row, int column) {

		return super.isCellSelected(row, column);
	}

	/**
	 * Returns a copy of the selected cells; without cell selection it falls back to getSelectedCellsByRowColumn.
	 * 
	 * @return the list of CellPosition objects contained inside the form (rows, columns)
	 */
	public List getSelectedCells() {

		// Returns a new list so callers can change it without touching selectedCells; with cell
		// selection enabled, selectedCells must be non-null here.
		if (getCellSelectionEnabled()) {
			// build the external selectedCells arraylist
			List selectedCellsAL = new ArrayList();

			selectedCellsAL.addAll(selectedCells);
			return selectedCellsAL;
		}
		else {
			return getSelectedCellsByRowColumn();
		}
	}

	/*
 * 
 * @return the list of CellPosition objects contained inside the form (rows, columns)
 </code>
	*/
	final List getSelectedCellsByRowColumn() {

		// collect the cells selected by row and column
		ArrayList selectedCellsLocal = new ArrayList();

		int[] selectedRows = getSelectedRows();

		// Returns an empty list rather than null when no rows or no columns are selected.
		if ((selectedRows == null) || (selectedRows.length == 0)) {
			return selectedCellsLocal;
		}

		int[] selectedCols = getSelectedColumns();

		if ((selectedCols == null) || (selectedCols.length == 0)) {
			return selectedCellsLocal;
		}

		for (int i = 0; i < selectedRows.length; i++) {
			int row = selectedRows[i];

			for (int j = 0; j < selectedCols.length; j++) {
				int column = selectedCols[j];

				// Only the intersections the base JTable reports as selected are added; for 2 rows
				// and 3 columns at most 6 cells are returned.
				if (isCellSelectedBase(row, column)) {
					selectedCellsLocal.add(new CellPosition(row, column));
				}
			}
		}

		return selectedCellsLocal;
	}

	/*
	 * @see javax.swing.JTable#setCellSelectionEnabled(boolean)
	 </code>
	*/

	public synchronized void setCellSelectionEnabled(boolean cellSelEnabled) {
		// The superclass is updated first so that getCellSelectionEnabled already reflects the new
		// mode while the listeners below are attached.
		super.setCellSelectionEnabled(cellSelEnabled);
		if (cellSelEnabled) {

			// initialize all the listeners
			if (m_mouseListener == null) {
				m_mouseListener = new MouseSelectionHandler(this);
			}

			if (m_selectionListener == null) {
				// TODO check if is it necessary
				m_selectionListener = new SelectionChangeListener(this);
			}

			if (m_mouseMotion == null) {
				m_mouseMotion = new MouseMotionHandler(this);
			}

			// initalize the selected cells array
			if (selectedCells == null) {
				// A synchronized list, because this method is synchronized and the list is also
				// read from the selection and paint paths.
				selectedCells = Collections.synchronizedList(new ArrayList());
			}
			else {
				selectedCells.clear();
			}

			// FIXME check the row and column selections
			// the selection model get again the listener from the superclass.
			getSelectionModel().removeListSelectionListener(m_selectionListener);
			getColumnModel().getSelectionModel().removeListSelectionListener(m_selectionListener);
			m_selectionListener = new SelectionChangeListener(this);

			getSelectionModel().addListSelectionListener(m_selectionListener);

			getColumnModel().getSelectionModel().addListSelectionListener(m_selectionListener);

			removeMouseListener(m_mouseListener);
			removeMouseMotionListener(m_mouseMotion);
			addMouseListener(m_mouseListener);
			addMouseMotionListener(m_mouseMotion);
		}
		else if (m_mouseListener != null) {
			// dispose the array list of selected cells
			if (selectedCells != null) {
				selectedCells.clear();
				selectedCells = null;
			}

			// remove all the listeners attached to the table
			removeMouseListener(m_mouseListener);
			removeMouseMotionListener(m_mouseMotion);

			getSelectionModel().removeListSelectionListener(m_selectionListener);
			getColumnModel().getSelectionModel().removeListSelectionListener(m_selectionListener);

			m_mouseMotion = null;
			m_mouseListener = null;
			m_selectionListener = null;
		}

	}

	public String getToolTipText(MouseEvent event) {
		StringBuffer toolTipText = null;
		try {
			Point p = event.getPoint();
			int rowIndex = rowAtPoint(p);
			int colIndex = columnAtPoint(p);
			// Outside any cell the table's plain tooltip is used instead.
			if (rowIndex != -1 && colIndex != -1) {
				// get the key of the given row view
				String keyRow = (String) getRowController().convertRowViewToRowKey(rowIndex);

				// put IsinCode if present
				toolTipText = new StringBuffer();
				toolTipText.append("<html>");
				toolTipText.append("<p>");
				String valueFromColumn = null;
				// Each field is added only when it is non-empty; a missing column or a cast
				// failure drops to the catch and leaves any partial HTML built so far.
				valueFromColumn = (String) gTableModel.getValueAt(keyRow, "Isin");
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<b>ISIN </b>").append(valueFromColumn).append("</p>");
				}

				// put InstrumentCode if present
				valueFromColumn = (String) gTableModel.getValueAt(keyRow, "InstrumentCode");
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>InstrumentCode </b>").append(valueFromColumn).append("</p>");
				}

				// put Symbol if present
				valueFromColumn = (String) gTableModel.getValueAt(keyRow, "Symbol");
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>Symbol </b>").append(valueFromColumn).append("</p>");
				}

				// put Description if present
				valueFromColumn = (String) gTableModel.getValueAt(keyRow, "Description");
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>Description </b>").append(valueFromColumn).append("</p>");
				}

				        // put MarketInfo if present
				        valueFromColumn = (String) gTableModel.getValueAt(keyRow, "MarketInfo");
				        if (valueFromColumn != null && valueFromColumn.length() != 0)
				            toolTipText.append("<p>").append("<b>Market </b>").append(valueFromColumn).append("</p>");
						

				// put StrikePrice if present
				valueFromColumn = (String) gTableModel.getValueAt(keyRow, "StrikePrice");
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>Strike </b>").append(valueFromColumn).append("</p>");
				}

				// put ExpireDate if present
				valueFromColumn = (String) gTableModel.getValueAt(keyRow, "ExpireDate");
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>ExpDate </b>").append(valueFromColumn).append("</p>");
				}

				valueFromColumn = Quote2.describeContribState((String) gTableModel.getValueAt(keyRow, "CSt Bid"));
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>BidContribState </b>").append(valueFromColumn).append("</p>");
				}
				
				valueFromColumn = Quote2.describeQuoteState((String) gTableModel.getValueAt(keyRow, "QSt Bid"));
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>BidQuoteState </b>").append(valueFromColumn).append("</p>");
				}
				
				valueFromColumn = Quote2.describeQuoteState((String) gTableModel.getValueAt(keyRow, "QSt Ask"));
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					toolTipText.append("<p>").append("<b>AskQuoteState </b>").append(valueFromColumn).append("</p>");
				}
				
				valueFromColumn = Quote2.describeContribState((String) gTableModel.getValueAt(keyRow, "CSt Ask"));
				if ((valueFromColumn != null) && (valueFromColumn.length() != 0)) {
					// This last paragraph is left open because the closing tag below completes it.
					toolTipText.append("<p>").append("<b>AskContribState </b>").append(valueFromColumn);
				}
				        

				
				toolTipText.append("</p></html>");

			}
		}
		catch (Exception e) {
		}
		// Falls back to the component tooltip, or "" when there is none, so the method never
		// returns null.
		if (toolTipText == null) {
			String tip = getToolTipText();
			toolTipText = new StringBuffer((tip == null) ? "" : tip);
		}
		return toolTipText.toString();
	}

	/**
	 * Override that selects the whole text of the editor; on F10 the link listener is notified instead of editing.
	 * 
	 * @param row
	 * @param column
	 */
	public boolean editCellAt(int row, int column, EventObject parm1) {
		int index = 0;

		try {

			// Without a pending key press (mouse or programmatic edit) the editor opens normally
			// and its text is fully selected so typing replaces it.
			if (keyEvent == null) {
				boolean b = super.editCellAt(row, column, parm1);

				DefaultCellEditor defaultEditor = (DefaultCellEditor) getCellEditor(row, column);

				if (defaultEditor == null) {
					return b;
				}

				// select all the string inside the text field
				Component view = defaultEditor.getComponent();

				if (view == null) {
					return b;
				}
				if (view instanceof JTextField) {
					((JTextField) view).selectAll();
				}

				return b;
			}

			// Action keys such as F-keys and arrows never start editing; F10 alone forwards a link
			// request to the listener, if one is set.
			if (keyEvent.isActionKey()) {
				if ((keyEvent.getKeyCode() == KeyEvent.VK_F10) && (linkListner != null)) {
					linkListner.onCellEvent(this, parm1, row, column);
				}

				return false;
			}

			boolean b = super.editCellAt(row, column, parm1);

			DefaultCellEditor defaultEditor = (DefaultCellEditor) getCellEditor(row, column);

			if (defaultEditor == null) {
				return b;
			}

			// select all the string inside the text field
			Component view = defaultEditor.getComponent();

			if (view == null) {
				return b;
			}
			if (view instanceof JTextField) {
				((JTextField) view).selectAll();
			}

			return b;

		}
		finally {
			// The stored key is cleared on every path, so it affects only the edit that
			// immediately follows the key press.
			keyEvent = null;
		}
	}

	/**
	 * 
	 * @param e
	 */
	public void keyPressed(KeyEvent e) {
		// remember the key for the next editCellAt call
		keyEvent = e;
		this.selectionKeyEvent = e;
	}

	/**
	 * 
	 * @param e
	 */
	public void keyReleased(KeyEvent e) {
		this.selectionKeyEvent = null;
	}

	/**
	 * 
	 * @param e
	 */
	public void keyTyped(KeyEvent e) {
	}

	/**
	 * Set the listener notified when F10 is pressed on a cell.
	 * 
	 * @param linkListner
	 */
	public void setLinkListener(LinkListener linkListner) {
		this.linkListner = linkListner;
	}

	/**
	 * Destroy method used to dispose the quoting table for GC
	 */
	public void destroy() {
		// Unregisters itself and drops the link listener before the superclass teardown so the
		// table holds no external references.
		removeKeyListener(this);
		linkListner = null;
		super.destroy();
	}

	/**
	 * Set a transfer handler object to manage the copy, cut and paste operations.
	 * 
	 * @param newHandler
	 */
	public void setTransferHandler(TransferHandler newHandler) {
		super.setTransferHandler(newHandler);

		// assign the relative Action* associated with the paste/cut/copy operations instantiated.
		ActionMap actionMap = getActionMap();

		// The standard TransferHandler actions are registered under their own names so the key
		// bindings below resolve to them.
		actionMap.put(TransferHandler.getCutAction().getValue(Action.NAME), TransferHandler.getCutAction());
		actionMap.put(TransferHandler.getCopyAction().getValue(Action.NAME), TransferHandler.getCopyAction());
		actionMap.put(TransferHandler.getPasteAction().getValue(Action.NAME), TransferHandler.getPasteAction());

		// bind the control+key stroke to the associated Action* class
		InputMap inputMap = getInputMap();

		// Ctrl+C, Ctrl+V and Ctrl+X are bound to those same action names, routing them through the
		// new handler.
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK), TransferHandler.getCopyAction().getValue(Action.NAME));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK), TransferHandler.getPasteAction().getValue(Action.NAME));
		inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK), TransferHandler.getCutAction().getValue(Action.NAME));
	}
}
