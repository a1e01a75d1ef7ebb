package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.generalcollateral;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.cback.ToolIdentifierStatusData;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.trsp.TrspEvent;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;

import unnamed.Constants;

/**
 * The general collateral window: the definitions received (one a row) over the panel of the
 * definition chosen, whose basket the user fills and sends. A click on a row shows its definition,
 * a double click opens it to be filled in.
 */
public class GeneralCollateralFrame extends ToolFrame implements GcDefinitionListener {

	private static final String[] COLUMNS = {GeneralCollateral.F_GC_ID, GeneralCollateral.F_INSTRUMENT_CODE,
			GeneralCollateral.F_STATUS, GeneralCollateral.RATE, GeneralCollateral.SIZE,
			GeneralCollateral.START_DURATION, GeneralCollateral.END_DURATION};

	private final GeneralCollateralHandler handler;
	private final KeyedTableModel definitions = new KeyedTableModel(GeneralCollateral.F_GC_ID);
	private final JTable definitionsTable = new JTable(definitions);
	private final GeneralCollateralPanel panel;

	public GeneralCollateralFrame(GeneralCollateralHandler handler) {
		this.handler = handler;
		for (int i = 1; i < COLUMNS.length; i++) {
			definitions.addColumn(COLUMNS[i]);
		}
		panel = new GeneralCollateralPanel(this);
		definitionsTable.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int row = definitionsTable.getSelectedRow();
				if (row == -1) {
					return;
				}
				GeneralCollateral gc = GeneralCollateral.find((String) definitions.getRowKey(row));
				if (gc == null) {
					return;
				}
				if (e.getClickCount() > 1) {
					GeneralCollateralFrame.this.handler.updateGeneralCollateral(gc);
				} else {
					GeneralCollateralFrame.this.handler.changeGeneralCollateral(gc);
				}
			}
		});
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(definitionsTable), panel);
		getContentPane().add(split, BorderLayout.CENTER);
	}

	/** A definition received: a new row, or its row with the new values. */
	public void addGeneralCollateral(GeneralCollateral gc) {
		Map row = new HashMap(gc.getData());
		row.put(GeneralCollateral.F_GC_ID, gc.getID());
		if (definitions.getRowByKey(gc.getID()) == -1) {
			definitions.addRow(row);
			return;
		}
		try {
			definitions.update(gc.getID(), row);
		} catch (TableException e) {
			setStatusBarText("General collateral " + gc.getID() + " not updated: " + e.getMessage());
		}
	}

	/** The panel shows the definition; selected, its basket can be filled in. */
	public void selectGeneralCollateral(GeneralCollateral gc, boolean selected) {
		panel.setGeneralCollateral(gc, selected);
	}

	public void clearDetails() {
		panel.clearGcTable();
		panel.clearInstrumentTable();
	}

	/** A definition's details: each item of its basket (instrument and size #n) as a row. */
	public void showDetails(String data) {
		Map fields = PropertyParser.parse(data, Constants.FIELD_SEPARATOR);
		String count = (String) fields.get(GeneralCollateral.ITEM_COUNT);
		int items = count == null ? 0 : Integer.parseInt(count);
		for (int i = 1; i <= items; i++) {
			Map item = new HashMap();
			String instrument = (String) fields.get(GeneralCollateral.ITEM_INSTRUMENT + '#' + i);
			item.put(GeneralCollateral.F_INSTRUMENT_CODE, instrument);
			item.put("Qty", fields.get(GeneralCollateral.ITEM_SIZE + '#' + i));
			panel.addGcRowForKey(instrument + '#' + i, item);
		}
	}

	/** The instruments the definition's basket may hold. */
	public void setIncludingBasket(List instruments) {
		panel.addInstruments(instruments);
	}

	/** An instrument the definition's basket may not hold. */
	public void setExcludingBasket(Map instrument, boolean complete, boolean exist) {
		panel.markExcludedInstrument(instrument, true, complete);
	}

	public void setRequestStatus(String request, boolean answered) {
		setStatusBarText(request + (answered ? "" : ": no data"));
	}

	/** A row's spot price, as the disseminator sends it. */
	public void updateSpotPrice(String rowKey, Map price) {
		panel.updateGcRow(rowKey, new HashMap(price));
	}

	public void onServerResponse(SubmitMessageNotify response) {
		setStatusBarText(response.getClassName() + ": " + response.getSpecification());
	}

	public void onQuote(SubscribeMessageNotify notify) {
		setStatusBarText(notify.getClassName() + ": " + notify.getSpecification());
	}

	public void onTransportEvent(TrspEvent event) {
		setStatusBarText(event.getDescription());
	}

	public void onExecution(ToolIdentifierStatusData status) {
		setStatusBarText(String.valueOf(status.getStatus()));
	}

	public void onInquire(InquireMessageNotify notify) {
		setStatusBarText(notify.getClassName() + ": " + notify.getSpecification());
	}

	/* ********** the panel's changes go to the component ********** */

	public Instrument findInstrument(String instrumentCode) {
		return handler.getInstrument(instrumentCode);
	}

	public void instrumentAdded(String instrumentCode, String rowKey) {
		handler.subscribeSpotPrice(instrumentCode, rowKey);
	}

	public void instrumentsCleared() {
		handler.refreshGeneralCollateral();
	}

	public void gcRowRemoved(String rowKey) {
		handler.unsubscribeSpotPrice(rowKey);
	}

	public void generalCollateralSelected(String gcId) {
		handler.requestGcDetails(gcId);
	}

	public void sendRequest(StringBuffer request) {
		handler.submitDefinition(request);
	}

	public void requestSpotPrice(StringBuffer request, String rowKey) {
		handler.previewPrice(request, rowKey);
	}
}
