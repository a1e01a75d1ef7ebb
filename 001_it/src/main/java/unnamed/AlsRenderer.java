package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImageIconHolder;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Observer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Component;
import java.awt.Image;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The alert cell of a row (an AlsState): a yellow ball while an alert, a red one while an error
 * waits for its acknowledgement, no text. The icons are shared: each repaints only the cells that
 * show it.
 */
public class AlsRenderer extends BaseCellColorizer implements Observer {
    private ImageIconHolder imgAlert;
    private ImageIconHolder imgError;
    private final SplitTable table;
    private final String column;

    public AlsRenderer(String instanceName, RowStatusSource rowStatusSource, SplitTable table, String column) {
        super(rowStatusSource);
        this.table = table;
        this.column = column;
        imgAlert = new ImageIconHolder(instanceName + GuiConstants.IMG_BALL_YELLOW,
                new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_YELLOW)).getImage());
        imgError = new ImageIconHolder(instanceName + GuiConstants.IMG_BALL_RED,
                new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_RED)).getImage());
    }

    public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus, int row, int column, GTable gTable,
            TableRenderContext context, RowController3 rowController, Object rowKey, String colName, Component cell) {
        int level = value instanceof AlsState ? ((AlsState) value).getLevel() : AlsValue.LEVEL_NONE;
        ImageIconHolder img = level >= AlsValue.LEVEL_ERROR ? imgError : level == AlsValue.LEVEL_ALERT ? imgAlert : null;
        if (imgAlert != null) {
            imgAlert.stopObserving(rowKey);
            imgError.stopObserving(rowKey);
        }
        if (img != null) {
            img.startObserving(rowKey, this);
        }
        return img;
    }

    public void setText(String s) {
    }

    public boolean imageUpdate(Object key, Image img, int infoflags, int x, int y, int width, int height) {
        int viewRow = table.getRowController().convertRowKeyToRowView(key);
        if (viewRow == -1) {
            return false;
        }
        Rectangle box = table.getCellRect(viewRow, column, false);
        table.repaint(box);
        return true;
    }

    /** Releases the icons' observers; the renderer shows no icon afterwards. */
    public void clearMultiObserverImageIcons() {
        if (imgAlert != null) {
            imgAlert.clear();
            imgError.clear();
            imgAlert = null;
            imgError = null;
        }
    }
}
