package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.etf.ETFToolBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The ETF price override cell: the icon of its override (none, automatic, manual), no text.
 */
public class PriceOverrideRenderer extends StateCellStyle {
    protected ImageIcon imgOvrPrcNone;
    protected ImageIcon imgOvrPrcAuto;
    protected ImageIcon imgOvrPrcManual;

    public PriceOverrideRenderer(RowStatusSource rowStatusSource, ToolIdentifier toolIdentifier) {
        super(rowStatusSource, toolIdentifier);
        imgOvrPrcNone = (ImageIcon) ToolInstance.getToolProperty(toolIdentifier, "gif_prcovrnone");
        imgOvrPrcAuto = (ImageIcon) ToolInstance.getToolProperty(toolIdentifier, "gif_prcovrauto");
        imgOvrPrcManual = (ImageIcon) ToolInstance.getToolProperty(toolIdentifier, "gif_prcovrbidmanaskman");
    }

    public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable table,
            TableRenderContext context, RowController3 rowController, Object rowKey, String colName, Component cell) {
        if (ETFToolBase.OVERRIDE_NONE.equals(value)) {
            return imgOvrPrcNone;
        } else if (ETFToolBase.OVERRIDE_AUTO.equals(value)) {
            return imgOvrPrcAuto;
        } else if (ETFToolBase.OVERRIDE_MANUAL.equals(value)) {
            return imgOvrPrcManual;
        }
        return null;
    }
}
