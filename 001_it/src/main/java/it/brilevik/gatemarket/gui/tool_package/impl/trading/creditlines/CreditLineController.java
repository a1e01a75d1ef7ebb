package it.brilevik.gatemarket.gui.tool_package.impl.trading.creditlines;

import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import unnamed.DataComponent;
import unnamed.SessionChannel;

/**
 * The credit lines of the money market funds' instruments, one a row (market, instrument, credit
 * line), in a window of the desk; there is one for the trading tools.
 */
public class CreditLineController extends DataComponent {

	public static final String NAME = "CreditLine";

	private static final Object lock = new Object();
	private static CreditLineController instance;

	private final KeyedTableModel creditLines = new KeyedTableModel("CreditLineKey");
	private final ToolFrame frame = new ToolFrame();

	private CreditLineController(String name, SessionChannel channel, ToolIdentifier unit) {
		super(name, channel, unit);
		creditLines.addColumn("Market");
		creditLines.addColumn("InstrumentCode");
		creditLines.addColumn("CreditLine");
		frame.setTitle(NAME);
		frame.setType(NAME);
		frame.getContentPane().add(new JScrollPane(new JTable(creditLines)), BorderLayout.CENTER);
		frame.setSize(400, 300);
	}

	/** The credit line component; the name, channel and unit of the first call make it. */
	public static CreditLineController create(String name, SessionChannel channel, ToolIdentifier unit) {
		synchronized (lock) {
			if (instance == null) {
				instance = new CreditLineController(name, channel, unit.copy());
			}
			return instance;
		}
	}

	/** The window joins the desk's frames once. */
	public void setFrameListener(FrameManager listener) {
		synchronized (lock) {
			if (frame.getToolFrameListener() == null && listener != null) {
				frame.init(listener, unit.copy(), null);
			}
		}
	}

	public void show(boolean visible) {
		if (visible && frame.getState() == Frame.ICONIFIED) {
			frame.setState(Frame.NORMAL);
		}
		frame.setVisible(visible);
	}

	/** A saved window of the credit lines comes back with its settings. */
	public void loadSettings(String data, String user, FrameManager listener) {
		setFrameListener(listener);
		frame.applySettings(data);
	}

	/** The credit line of an instrument: a new row, or the row of the instrument changed. */
	public void setCreditLineParams(String market, String instrumentCode, String creditLine) {
		String key = market + '-' + instrumentCode;
		Map row = new HashMap();
		row.put("CreditLineKey", key);
		row.put("Market", market);
		row.put("InstrumentCode", instrumentCode);
		row.put("CreditLine", creditLine);
		if (creditLines.getRowByKey(key) == -1) {
			creditLines.addRow(row);
			return;
		}
		try {
			creditLines.update(key, row);
		} catch (TableException e) {
			listener.log(Level.WARNING, "Credit line of " + key + " not updated: " + e.getMessage());
		}
	}
}
