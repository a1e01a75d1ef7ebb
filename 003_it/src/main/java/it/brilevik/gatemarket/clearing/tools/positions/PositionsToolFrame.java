/*
 * Swing frame that holds one PositionsPanel and forwards row updates, tab selection and filter
 * changes to it. Saved settings leave the frame through getFrameData as chained text chunks, table
 * chunks first, and come back through setFrameData one item at a time. setFrameData sends each
 * item to table or filter storage by its TABLE_ prefix and then refreshes the transfers panel.
 */
package it.brilevik.gatemarket.clearing.tools.positions;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import unnamed.Constants;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;
import unnamed.PositionTransfersPanel;

public class PositionsToolFrame extends ClearingAdapterToolFrame {

	private PositionsPanel positionsToolPanel;

	/**
	 * The panel needs the frame already built by super(tool), and the transfers panel can only be
	 * refreshed once the panel exists.
	 */
	public PositionsToolFrame(String title, PositionsTool tool) {
		super(tool);
		super.setSaveToolFrame(true);
		this.setTitle(title); // Set the title of the frame
		positionsToolPanel = new PositionsPanel(this); // Create the panel
		this.getContentPane().add(positionsToolPanel); // Add the panel
		positionsToolPanel.refreshTransfersPanel();
	}

	public PositionsPanel getPositionsToolPanel() {
		return positionsToolPanel;
	}

	public void setPanelActive(boolean active) {
		positionsToolPanel.refreshAll(active); // Set the active state
	}

	/**
	 * If no tab is selected, the index is -1 and getTitleAt throws IndexOutOfBoundsException.
	 */
	public String getSelectedTabTitle(){
		int selectedIndex = positionsToolPanel.getTabbedPane().getSelectedIndex();
		return positionsToolPanel.getTabbedPane().getTitleAt(selectedIndex);
	}

	@Override
	public void setFrameData(String key, String value) {
		// A null key throws NullPointerException here.
		if (key.startsWith("TABLE_")) {
			this.setTableValue(key, value);
		} else {
			this.storeFilterChunk(key, value);
		}

		positionsToolPanel.refreshTransfersPanel();
	}

	@Override
	public String[] getFrameData() {
		// Table chunks come before filter chunks, and setFrameData restores them the same way.
		List container = new ArrayList();
		List tableChunks = this.buildTableList();
		List filterChunks = this.buildFilterChunks();
		container.addAll(tableChunks);
		container.addAll(filterChunks);
		String[] result = new String[container.size()];
		// chain marker: -1 single entry, 1 first, 2 middle, 0 last
		for (int counter = 0; counter < container.size(); counter++) {
			StringBuffer item = (StringBuffer) container.get(counter);
			// Worked example: three chunks get markers 1, 2, 0; one chunk gets -1; no chunks give
			// an empty array. Each element must be a StringBuffer, or the cast fails.
			if (counter == 0) {
				if (container.size() == 1) {
					item
						.append("chain")
						.append(Constants.KEY_VALUE_SEPARATOR)
						.append("-1")
						.append(Constants.ENTRY_SEPARATOR);
				} else {
					item
						.append("chain")
						.append(Constants.KEY_VALUE_SEPARATOR)
						.append("1")
						.append(Constants.ENTRY_SEPARATOR);
				}
			} else if (counter == container.size() - 1) {
				item
						.append("chain")
						.append(Constants.KEY_VALUE_SEPARATOR)
						.append("0")
						.append(Constants.ENTRY_SEPARATOR);
			} else {
				item
						.append("chain")
						.append(Constants.KEY_VALUE_SEPARATOR)
						.append("2")
						.append(Constants.ENTRY_SEPARATOR);
			}
			result[counter] = item.toString();
		}
		return result;
	}

	public void addPanelEntry(boolean transfersPanelEntry, String assignedQuantity, int rowCount){
		positionsToolPanel.updateViewPositions(transfersPanelEntry, assignedQuantity, rowCount);
	}

	public void removePanelEntry(boolean removeArray, String arrayElement, int axisIndex) {
		positionsToolPanel.updateTransfers(removeArray, arrayElement, axisIndex);
	}

	public void updatePanelEntry(boolean updatedClass, String buildNumber, int numberBuild) {
		positionsToolPanel.updateViewPositionsStatus(updatedClass, buildNumber, numberBuild);
	}

	public void selectAllPositions(String positions){
		// Selects all rows only when the given title equals the localized positions tab title.
		if (positions.equals(ResourceBundleRegistry.getString(this.getContext().getToolUnit().getToolId(), "POSITIONS_TAB_TITLE"))){
			positionsToolPanel.getViewPositionsPanel().selectAll();
		}
	}

	public void addItem(Instrument instrument){
		this.positionsToolPanel.applyIntradaySerie(instrument);
	}

	/**
	 * receivedRectification picks the transfers panel; the row update then goes to its
	 * received-positions table.
	 */
	public void updateRectificationRow(boolean entryIndex, String previousSubmitAction, int row, String receivedRectification, String submitAction) {
		((PositionTransfersPanel) positionsToolPanel.getTransfersAt(receivedRectification)).getReceivedPositionsPanel().updateDialog(
				entryIndex, previousSubmitAction, row, submitAction);
	}

	/**
	 * Selects the first tab whose title matches; with no match the selection stays as it is.
	 */
	public void selectTabByTitle(String positions) {
		JTabbedPane tabbedPane = positionsToolPanel.getTabbedPane();
		for(int counter=0; counter<tabbedPane.getComponentCount(); counter++){
			if (positions.equals(tabbedPane.getTitleAt(counter))){
				tabbedPane.setSelectedIndex(counter);
				break;
			}
		}
	}

	public void applyPanelEntry(boolean removeOSeg, String key, int rect) {
		positionsToolPanel.updateViewPositionsResult(removeOSeg, key, rect);
	}

}
