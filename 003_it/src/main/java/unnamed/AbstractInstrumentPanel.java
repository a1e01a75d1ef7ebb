/*
 * Base for instrument panels that build no filter panel of their own. getFilterPanel goes two
 * containers up to a PositionTransfersPanel and uses its transfers filter panel, so the panel must
 * sit exactly two levels below one or the cast fails. reload re-applies the filter settings.
 * selectInstrument puts the instrument's short name under ISINCode, its symbol under Symbol and
 * its id under SeriesId.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;

import java.util.Date;
import java.util.Map;

import javax.swing.JPopupMenu;

public abstract class AbstractInstrumentPanel extends GTableToolPanel<TableContext> {

	protected JPopupMenu multipleSelectionPopupMenu = new JPopupMenu();
	
	public AbstractInstrumentPanel(ToolHost aToolFrame, Date aDate) {
		super(aToolFrame, aDate);
		
	}
	
	public void reload (){	
		applyFilterSettings();	
	}
	
	@Override
	protected Map getTableSettings() {
		// Every subclass gets the same static color map of TradeStatusRenderer, not a copy.
		return TradeStatusRenderer.customColors;
	}
	
	public void selectInstrument (Instrument anInstrument) {
		setFilterValue("ISINCode", anInstrument.getShortName());
		setFilterValue("Symbol", anInstrument.getSymbol());
		setFilterValue("SeriesId", anInstrument.getId());
	}
	
	@Override
	protected FilterPanel createFilterPanel () {
		return null;
	}
	
	@Override
	public void applyFilters (Map l){
		// Not used by this panel
	}
	
	@Override
	public FilterPanel getFilterPanel () {
		// This returns the filter panel of the enclosing transfers panel
		return ((PositionTransfersPanel)getParent().getParent()).getTransfersFilterPanel();
	}
		
	@Override
	protected void destroy () {
		// Nothing to do here
	}
	
	protected BaseCellRenderer createTransferStateModel() {
		// Renderer for the TransferState field
		return new TradeStatusRenderer("TransferState");
	}
}
