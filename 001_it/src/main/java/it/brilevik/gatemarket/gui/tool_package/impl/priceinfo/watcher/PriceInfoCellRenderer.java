/*
 * Renders cells of the price-info split table by looking up each view row's PriceInfoRow through
 * the container's row controller and model cache. Rows whose instrument is cached are drawn in
 * bold, with the number's decimal separator replaced by a dash. Rows whose instrument is dirty and
 * whose listed fields all have no status get the dirty-price colours from the table context. Every
 * other case falls back to BaseCellRenderer.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;
import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

class PriceInfoCellRenderer extends BaseCellRenderer {

    final PriceInfoWatcher outer;

	public PriceInfoCellRenderer(PriceInfoWatcher theOuter, SplitTableContainer splitTableContainer) {
        super(theOuter,splitTableContainer);
        this.outer = theOuter;
    }

    /**
     * The font is picked per row before the text is set. The raw object is turned into a string,
     * or null, so getVisibleObject and the base class receive text rather than the original value.
     */
    protected void doSettings(Component c, Font fontRenderer, int alignement, Color backgroundColor, Color foregroundColor, Object object, Format format, int row, int col, boolean isSelected, boolean hasFocus){
        Font renderFont;
		if(hasCachedDetails(row)) {
            renderFont = fontRenderer.deriveFont(Font.BOLD);
        } else {
            renderFont = fontRenderer;
        }
        setFont(renderFont);
        setHorizontalAlignment(alignement);
        setBackground(backgroundColor);
        setForeground(foregroundColor);
        setText(getVisibleObject(c, fontRenderer, alignement, backgroundColor, foregroundColor, object != null ? object.toString() : null, format, row, col, isSelected, hasFocus));
    }

    /**
     * For a cached row with a NumberFormatter2, each occurrence of the formatter's decimal
     * separator in the base-formatted text becomes '-'. With a '.' separator, "12.50" is shown as
     * "12-50". Null text, empty text and other formats pass through unchanged.
     */
    public String getVisibleObject(Component c, Font fontRenderer, int alignement, Color backgroundColor, Color foregroundColor, Object object, Format format, int row, int col, boolean isSelected, boolean hasFocus){
        boolean  hasCache = hasCachedDetails(row);
        
        String  value = super.getVisibleObject(c, fontRenderer, alignement, backgroundColor, foregroundColor, object, format, row, col, isSelected, hasFocus);
        
        if(hasCache && value != null && !value.equals("") && format instanceof NumberFormatter2)
            value = value.replace(((NumberFormatter2)format).getDecimalSeparator(), '-');
        
        return value;
    }

    /**
     * True only when the view row maps to a cached PriceInfoRow whose instrument is set and
     * reports isCached. A missing row or a missing instrument counts as not cached.
     */
    private boolean hasCachedDetails(int row) {
        Object key = gSplitTableContainer.getSplitTable().getRowController().convertRowViewToRowKey(row);
        PriceInfoRow prow = (PriceInfoRow)gSplitTableContainer.getModelCache().get(key);
        boolean hasDetails = prow != null && prow.getInstrument() != null && prow.getInstrument().isCached();
        return hasDetails;
    }

    /**
     * Same lookup as hasCachedDetails, but tests the instrument's isDirty instead.
     */
    private boolean isDirtyRow(int row){
        
        Object key = gSplitTableContainer.getSplitTable().getRowController().convertRowViewToRowKey(row);
        PriceInfoRow prow = (PriceInfoRow)gSplitTableContainer.getModelCache().get(key);
        boolean ris = prow != null && prow.getInstrument() != null && prow.getInstrument().isDirty();
        return ris;
    }

    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus, int row, int col, GTable table, TableRenderContext context, RowController3 rowController, Object rowKey, String internalName, Component c) {
        // Because of the && order, allFieldsValid, which reads the cached row without a null
        // check, runs only after isDirtyRow has found a row with an instrument.
        if(isDirtyRow(row) && allFieldsValid(rowKey, internalName))
            return (Color)context.getColorProperties().get("Table.DirtyPriceBackground");
        else
            return super.getBackground(value, isSelected, hasFocus, row, col, table, context, rowController, rowKey, internalName, c);
    }

    /**
     * Gets the field names listed for this column from the tool frame's instrument data, using the
     * row's market code and precision. Returns true only if every one of those fields has
     * STATE_NO_STATE on the row, and an empty list gives true. For example, fields [A, B] where B
     * is in another state give false.
     */
    private boolean allFieldsValid(Object rowKey, String internalName) {
        PriceInfoRow prow = (PriceInfoRow)gSplitTableContainer.getModelCache().get(rowKey);
        String marketCode = prow.getMarketCode();
        int precision = prow.getPrecision();
        List liste = outer.priceInfoToolFrameListener.getInstrumentData(internalName).getValues(marketCode, precision);
        boolean result = true;
        int i = 0;
        // Stops at the first status that is not STATE_NO_STATE (a field that is up has no status), so
        // later fields are not read.
        do
        {
        	if(i >= liste.size() || !result) {
                break;
            }
            String list_name = (String)liste.get(i);
            int status = prow.getStatus(list_name);
            result = result && status == InfoUtilities.STATE_NO_STATE;
            i++;
        } while(true);
        return result;
    }

    /**
     * Mirrors getBackground, using the dirty-price foreground colour.
     */
    protected Color getForeground(Object value, boolean isSelected, boolean hasFocus, int row, int col, GTable table, TableRenderContext context, RowController3 rowController, Object rowKey, String internalName, Component c) {
        if(isDirtyRow(row) && allFieldsValid(rowKey, internalName))
            return (Color)context.getColorProperties().get("Table.DirtyPriceForeground");
        return super.getForeground(value, isSelected, hasFocus, row, col, table, context, rowController, rowKey, internalName, c);
    }
}
