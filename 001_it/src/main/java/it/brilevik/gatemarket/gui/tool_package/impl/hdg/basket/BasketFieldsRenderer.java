/*
 * Renders the cells of a hedge basket table. It sets the border, font, colors, icon, visible text
 * and HTML tooltip of each cell from values read out of a KeyedTableModel by row key and column
 * key. Every background method goes through getDefaultBackground, and the selection and odd-row
 * backgrounds are worked out from its color by per-channel arithmetic. provideIcon registers each
 * row key as an observer of one ball image holder, and imageUpdate later repaints that row's
 * HdgPriceWarning cell. colNameKey is written by getDefaultBackground and read by
 * getVisibleObject, so the text decision follows whichever cell's background was computed last.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.hdg.basket;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.etf.ETFToolBase;
import it.brilevik.gatemarket.gui.tool_package.impl.hdg.adapt.HdgToolAdapter;
import it.brilevik.gatemarket.gui.ui.formatter.out.BooleanFormatter;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.text.Format;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.Bindings;
import unnamed.ColorBorder;
import unnamed.DragRenderingHandler;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.Observer;
import unnamed.InstrumentFormatter;
import unnamed.PointCellHandler;
import unnamed.RowStatusSource;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.ImageIconHolder;
import unnamed.BasketInstrument;

/**
 * Implements Observer so that the ball image holders can call back imageUpdate with the row key
 * that provideIcon registered.
 */
public class BasketFieldsRenderer extends BaseCellRenderer2 implements Observer {

    /**
     * Override-state icons read from the tool properties in the constructor; provideIcon picks one
     * of them from the UnderlyingPriceOverride and UnderlyingSideOverride codes.
     */
    private ImageIcon imgOvrPrcAskAutoBidNone;
    private ImageIcon imgOvrPrcAskAutoBidAuto;
    private ImageIcon imgOvrPrcAskManBidMan;

    private ImageIcon imgOvrPrcAskNoneBidNone;
    private ImageIcon imgOvrPrcAskNoneBidAuto;

    /**
     * Ball image holders that track observers per row key; clearMultiObserverImageIcons clears all
     * three and sets them to null.
     */
    private ImageIconHolder imgBallGreen;
    private ImageIconHolder imgBallYellow;
    private ImageIconHolder imgBallRed;

    /**
     * Placeholder text that the tooltip prints in place of a null order state, progress or
     * override value.
     */
    private static final String NULL_MSG = "Value not initialized";

    /**
     * Keys into the context color property map, read by the foreground and background methods
     * below.
     */
    public static final String Table_Background = "Table.background";
    public static final String Table_ProgressFailedFore = "Table_ProgressFailedFore";

    public static final String Table_ProgressSuccessFore = "Table_ProgressSuccessFore";
    public static final String Table_ProgressPartiallyFore = "Table_ProgressPartiallyFore";
    public static final String Table_ProgressFailedBck = "Table_ProgressFailedBck";
    public static final String Table_ProgressSuccessBck = "Table_ProgressSuccessBck";
    public static final String Table_ProgressPartiallyBck = "Table_ProgressPartiallyBck";
    public static final String Table_ReferenceValueBck = "Table_ReferenceValueBck";
    public static final String Table_ReferenceValueFore = "Table_ReferenceValueFore";

    public static final String Table_UnexecutableFore = "Table_UnexecutableFore";

    /**
     * Source of the per-field subscription and instrument status; getDefaultBackground and
     * getForeground skip status coloring when it is null.
     */
    protected RowStatusSource dataStatus;
    /**
     * Column key of the last getDefaultBackground call, used by getVisibleObject, which receives
     * no column key of its own.
     */
    protected String colNameKey;

    private DragRenderingHandler dragRenderingHandler;
    private SplitTable table;
    private BasketFrame basketFrame;

    /**
     * Three-pixel yellow border that getTableCellRendererComponent puts on an HdgPrice cell whose
     * row has a true HdgPriceWarning.
     */
    private ColorBorder priceBorder = new ColorBorder(Color.YELLOW, 3);

    /**
     * The bindings argument must be a BasketFrame, or the cast below throws ClassCastException;
     * the same object is also handed to the DragRenderingHandler.
     */
    public BasketFieldsRenderer(RowStatusSource dataStatus,
                                ToolIdentifier toolId,
                                PointCellHandler pointHandler,
                                SplitTable table,
                                Bindings bindings) {
        super();

        this.table = table;
        setDataStatus(dataStatus);

        basketFrame = (BasketFrame) bindings;

        // Each tool property is cast to ImageIcon, so each of these keys must hold an ImageIcon
        // (or null) for this tool id.
        imgOvrPrcAskAutoBidNone = (ImageIcon) ToolInstance.getToolProperty(toolId, "gif_prcovraskautobidnone");
        imgOvrPrcAskAutoBidAuto = (ImageIcon) ToolInstance.getToolProperty(toolId, "gif_prcovrauto");
        imgOvrPrcAskManBidMan = (ImageIcon) ToolInstance.getToolProperty(toolId, "gif_prcovrbidmanaskman");
        imgOvrPrcAskNoneBidNone = (ImageIcon) ToolInstance.getToolProperty(toolId, "gif_prcovrnone");
        imgOvrPrcAskNoneBidAuto = (ImageIcon) ToolInstance.getToolProperty(toolId, "gif_prcovrbidautoasknone");

        // Each ball image is loaded through ResourceLoader and wrapped together with its constant
        // as the holder's name.
        imgBallGreen = new ImageIconHolder(GuiConstants.IMG_BALL_GREEN, (new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_GREEN))).getImage());
        imgBallYellow = new ImageIconHolder(GuiConstants.IMG_BALL_YELLOW, (new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_YELLOW))).getImage());
        imgBallRed = new ImageIconHolder(GuiConstants.IMG_BALL_RED, (new ImageIcon(ResourceLoader.getResource(GuiConstants.IMG_BALL_RED))).getImage());

        // Drag rendering shares the pointer handler, bindings and table, with
        // "Table_InputFieldsFore" passed as its color key.
        dragRenderingHandler = new DragRenderingHandler(pointHandler, bindings, table, "Table_InputFieldsFore");
    }

    /**
     * Replaces the status source; a null source turns off the status-based colors in getForeground
     * and getDefaultBackground.
     */
    public void setDataStatus(RowStatusSource dataStatus) {
        this.dataStatus = dataStatus;
    }

    @Override
    public Component getTableCellRendererComponent
            (Object value, boolean isSelected, boolean hasFocus,
             int row, int column,
             GTable rowData2,
             RowController3 rowController, Object rowKey, String columnKey) {

        // The base renderer runs first, and the border and font changes below are applied on top
        // of what it sets on this component.
        super.getTableCellRendererComponent
                (value, isSelected, hasFocus, row, column, rowData2, rowController, rowKey, columnKey);

        // The border is reset to null on every other path because the same component, this, is
        // returned for every cell; without the reset a yellow border would carry over to later
        // cells.
        if (columnKey.equals("HdgPrice")) {
            KeyedTableModel model = (KeyedTableModel) rowData2.getModel();
            Object priceWarning = model.getValueAt(rowKey, "HdgPriceWarning");
            // The warning value is cast to String, so the model must store HdgPriceWarning as
            // text; BooleanFormatter decides whether it counts as true.
            if (priceWarning != null && BooleanFormatter.isTrue((String) priceWarning)) {
                setBorder(priceBorder);
            } else {
                setBorder(null);
            }
        } else {
            setBorder(null);
        }

        // Drag rendering is applied to this same component after the border has been chosen.
        dragRenderingHandler.applyDragRendering(rowKey, columnKey, rowData2, this);

        // The Overridden value is cast to Boolean and unboxed, so for HdgSize rows it must be a
        // non-null Boolean; when it is true the current font is derived as bold italic.
        if ("HdgSize".equals(columnKey))
            if (((Boolean) ((KeyedTableModel) rowData2.getModel()).getValueAt(rowKey, "Overridden"))) {
                setFont(getFont().deriveFont(Font.BOLD | Font.ITALIC));
            }
        return this;
    }

    @Override
    public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus, int row, int column,
                            GTable rowData, TableRenderContext context, RowController3 rowController,
                            Object rowKey, String columnKey, Component rendererDelegate) {
        // Stays null for every column except the two handled below, so those other cells get no
        // icon.
        Icon retVal = null;

        // The price override code is checked first: "0" and "2" decide the icon alone; otherwise
        // the side override picks it. For example, price "1" with side "2" gives
        // imgOvrPrcAskAutoBidAuto, while a side value outside "0", "1" and "2" leaves the icon
        // null.
        if ("UnderlyingPriceOverride".equals(columnKey)) {
            KeyedTableModel model = (KeyedTableModel) rowData.getModel();
            Object pOverride = model.getValueAt(rowKey, "UnderlyingPriceOverride");
            if ("0".equals(pOverride)) {
                retVal = imgOvrPrcAskNoneBidNone;
            } else if ("2".equals(pOverride)) {
                retVal = imgOvrPrcAskManBidMan;
            } else {
                Object oOverride = model.getValueAt(rowKey, "UnderlyingSideOverride");
                if ("0".equals(oOverride)) {
                    retVal = imgOvrPrcAskNoneBidAuto;
                } else if ("2".equals(oOverride)) {
                    retVal = imgOvrPrcAskAutoBidAuto;
                } else if ("1".equals(oOverride)) {
                    retVal = imgOvrPrcAskAutoBidNone;
                }
            }
        } else if ("HdgPriceWarning".equals(columnKey)) {
            // The ball shown for this column is based on both warning flags, the instrument's
            // subscription states, the order submit state, executability and the parent row's ST_
            // value.
            KeyedTableModel model = (KeyedTableModel) rowData.getModel();
            Object priceWarning = model.getValueAt(rowKey, "HdgPriceWarning");
            Object sizeWarning = model.getValueAt(rowKey, "HdgSizeWarning");

            // INSTRUMENT must hold a non-null BasketInstrument, because its state getters are
            // called without a check.
            BasketInstrument instrument = (BasketInstrument) model.getValueAt(rowKey, "INSTRUMENT");
            String status = instrument.getInstrumentState();
            String instrumentStatus = instrument.getInstrumentSubscriptionStatus();
            String variableStatus = instrument.getVariablesSubscriptionStatus();
            Object orderState = model.getValueAt(rowKey, "ORDER_SUBMIT_STATUS");
            Object execState = null;
            // ST_ is read only when the parent key in basketFrame's tool model is a
            // BasketInstrument; otherwise execState stays null and isRunning stays false.
            Object parentObj = basketFrame.toolFrame.getModel().getParentKeyObject(rowKey);
            if (parentObj instanceof BasketInstrument) {
                BasketInstrument parentInstrument = (BasketInstrument) parentObj;
                execState = basketFrame.toolFrame.getModel().getValueAt(parentInstrument, "ST_");
            }

            // Any status other than CONNECTION_UP, null included, counts as unavailable.
            boolean isVarUnavailable = !"CONNECTION_UP".equals(variableStatus);
            boolean isInstrUnavailable = !"CONNECTION_UP".equals(instrumentStatus);

            // True for any order state other than NOTSENT or COMPLETED, null included.
            boolean isNotPendingState = !("NOTSENT".equals(orderState) || "COMPLETED".equals(orderState));

            boolean isExecutable = true;
            boolean isInstrunmentInactive = false;
            boolean isRunning = false;

            // Replaces the initial true with the frame's own executability check for this row key.
            isExecutable = basketFrame.isExecutable(rowKey);

            // check if active
            if ("Inactive".equals(status) || "Y".equals(status)) {
                isInstrunmentInactive = true;
            }


            // isRunning becomes true only when a parent state exists and is neither Started nor
            // Suspended.
            if (execState != null
                    && !"Started".equals(execState) && !"Suspended".equals(execState)) {
                isRunning = true;
            }

            // any warning or problem shows the yellow ball; green only when both warnings are off
            ImageIconHolder icon = null;
            // The tests run top to bottom, and green needs both warnings to equal "False" exactly
            // and every flag above to be false. For example, a null priceWarning skips every
            // warning test and ends in the final else, which gives yellow.
            if ("True".equals(priceWarning) && "True".equals(sizeWarning)) {
                icon = imgBallYellow;
            } else if ("True".equals(priceWarning) && "False".equals(sizeWarning)) {
                icon = imgBallYellow;
            } else if ("False".equals(priceWarning) && "True".equals(sizeWarning)) {
                icon = imgBallYellow;
            } else if (isRunning || isVarUnavailable || isInstrUnavailable || isNotPendingState || !isExecutable || isInstrunmentInactive) {
                icon = imgBallYellow;
            } else if ("False".equals(priceWarning) && "False".equals(sizeWarning)) {
                icon = imgBallGreen;
            } else {
                icon = imgBallYellow;
            }

            // The row key is removed from all three holders before it is registered with the
            // chosen one. A row therefore observes at most one ball, and a change of color does
            // not leave it registered with the old image.
            imgBallYellow.stopObserving(rowKey);
            imgBallGreen.stopObserving(rowKey);
            imgBallRed.stopObserving(rowKey);
            // Registers this renderer for rowKey, so the holder can later call imageUpdate with
            // that key.
            icon.startObserving(rowKey, this);

            retVal = icon;
        }

        return retVal;
    }

    /**
     * The order of the checks matters: non-executable rows are always gray, a connection that is
     * not up falls back to the base color, and the three input columns get their own selection
     * color. These columnKey tests use ==, which compares String identity, so they match only when
     * the caller passes the same String instance as the literal.
     */
    @Override
    protected Color getSelectionForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column,
                                           GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
                                           String columnKey, Component rendererDelegate) {
        // gray if non executable order
        if (!basketFrame.isExecutable(rowKey)) {
            return Color.GRAY;
        } else {
            // This local variable hides the field and holds the subscription status of this field
            // in this row.
            String dataStatus = this.dataStatus.getSubscriptionStatusByField(columnKey, rowKey, rowData2);
            if (dataStatus != null && !dataStatus.equals("CONNECTION_UP")) { //$NON-NLS-1$
                return super.getSelectionForeground(value, isSelected, hasFocus, row, column, rowData2,
                        context, rowController, rowKey, columnKey, rendererDelegate);
            } else if (columnKey == "HdgSide"
                    || columnKey == "HdgSize"
                    || columnKey == "HdgPrice") {
                return (Color) rowData2.getViewSettings()
                        .getColorProperties()
                        .get("Table_InputFieldsSelectionFore");
            } else {
                return super.getSelectionForeground(value, isSelected, hasFocus, row, column, rowData2,
                        context, rowController, rowKey, columnKey, rendererDelegate);
            }
        }
    }

    /**
     * Records colNameKey before anything else. For INSTRUMENT, MARKET and CURRENCY, a non-null
     * status color wins; after that come the fixed colors for RefValue, the input columns and
     * PROGRESS, and then Table.background. The column tests use == as in getSelectionForeground.
     */
    private Color getDefaultBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column,
                                       GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
                                       String columnKey, Component rendererDelegate) {
        colNameKey = columnKey;
        if ((dataStatus != null) &&
                (columnKey == "INSTRUMENT" ||
                        columnKey == "MARKET" ||
                        columnKey == "CURRENCY")) {
            Color rValue = getBackgroundByStatus
                    (dataStatus.getSubscriptionStatusByField(columnKey, rowKey, rowData2),
                            dataStatus.getInstrumentStatusByRow(columnKey, rowKey, rowData2),
                            value, isSelected, hasFocus, row, column, rowData2,
                            context, rowController, rowKey, columnKey, rendererDelegate);
            if (rValue != null) {
                return rValue;
            }
        }
        if ("RefValue".equals(columnKey)) {
            return (Color) context.getColorProperties().get(Table_ReferenceValueBck);
        } else if (columnKey == "HdgSide"
                || columnKey == "HdgSize"
                || columnKey == "HdgPrice") {
            return (Color) rowData2.getViewSettings().getColorProperties().get(
                    "Table_InputFieldsEvenRowsBck");
        } else if (columnKey == "PROGRESS") {
            // The PROGRESS background depends on the row's ORDER_SUBMIT_STATUS, not on the cell
            // value.
            return getProgressBackground(
                    ((KeyedTableModel) rowData2.getModel())
                            .getValueAt(rowKey, "ORDER_SUBMIT_STATUS"),
                    value, isSelected, hasFocus, row, column, rowData2, context, rowController,
                    rowKey, columnKey, rendererDelegate);
        }

        return (Color) context.getColorProperties().get(Table_Background);
    }

    @Override
    protected Color getSelectionBackground(Object value, boolean isSelected, boolean hasFocus, int row, int column,
                                           GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
                                           String columnKey, Component rendererDelegate) {
        // The selection color is worked out from the default background, so status and column
        // colors still show through a selected row.
        Color dColor = getDefaultBackground(value, isSelected, hasFocus, row, column, rowData2, context,
                rowController, rowKey, columnKey, rendererDelegate);

        // Table.SelectedCellBackground must be present in the context colors, because its channels
        // are read without a null check.
        Color sColor = (Color) context.getColorProperties().get("Table.SelectedCellBackground");

        int oR = sColor.getRed();
        int oG = sColor.getGreen();
        int oB = sColor.getBlue();

        int dR = dColor.getRed();
        int dG = dColor.getGreen();
        int dB = dColor.getBlue();

        // Each channel goes down by a third of its distance from the selection color, with integer
        // division, whichever side that color is on. For example, default 255 and selection 51
        // give 255 - 68 = 187.
        int offset = 3;
        dR = dR - Math.abs((dR - oR) / offset);
        dG = dG - Math.abs((dG - oG) / offset);
        dB = dB - Math.abs((dB - oB) / offset);

        // A channel that goes below zero is raised by a third of its new distance. For example,
        // default 0 and selection 90 give 0 - 30 = -30, and then -30 + |(-30 - 90) / 3| = -30 + 40
        // = 10.
        if (dR < 0) {
            dR = dR + Math.abs((dR - oR) / offset);
        }

        if (dG < 0) {
            dG = dG + Math.abs((dG - oG) / offset);
        }

        if (dB < 0) {
            dB = dB + Math.abs((dB - oB) / offset);
        }


        return new Color(dR, dG, dB);


    }

    /**
     * Even rows use the default background unchanged.
     */
    @Override
    protected Color getEvenBackground(Object value, boolean isSelected, boolean hasFocus, int row, int col,
                                      GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
                                      String columnKey, Component rendererDelegate) {
        return getDefaultBackground(value, isSelected, hasFocus, row, col, rowData2, context,
                rowController, rowKey, columnKey, rendererDelegate);
    }

    /**
     * Odd rows are shown lighter than even rows, which use the default background as it is.
     */
    @Override
    protected Color getOddBackground(Object value, boolean isSelected, boolean hasFocus, int row, int col,
                                     GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
                                     String columnKey, Component rendererDelegate) {
        Color bColor = getDefaultBackground(value, isSelected, hasFocus, row, col, rowData2, context,
                rowController, rowKey, columnKey, rendererDelegate);

        int r = bColor.getRed();
        int g = bColor.getGreen();
        int b = bColor.getBlue();

        // Each channel goes up by 40, but a channel that would pass 255 keeps its original value.
        // For example, (200, 230, 250) becomes (240, 230, 250).
        int m = 40;
        r = r + m;
        g = g + m;
        b = b + m;

        if (r > 255) {
            r = r - m;
        }

        if (g > 255) {
            g = g - m;
        }

        if (b > 255) {
            b = b - m;
        }


        return new Color(r, g, b);
    }

    /**
     * Returns null when neither rule applies, so getDefaultBackground falls through to the
     * per-column colors.
     */
    protected Color getBackgroundByStatus(String dataStatus, String instrumentStatus,
                                          Object value, boolean isSelected, boolean hasFocus, int row, int column,
                                          GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
                                          String columnKey, Component rendererDelegate) {
        Color rValue = null;

        // A connection that is not up takes priority over an inactive instrument state; any status
        // other than CONNECTION_WARNING counts as down.
        if (dataStatus != null && !dataStatus.equals("CONNECTION_UP")) { //$NON-NLS-1$
            if (dataStatus.equals("CONNECTION_WARNING")) {
                rValue = (Color) context.getColorProperties()
                        .get("Table.ConnectionWarningCellBackground");
            } else {
                rValue = (Color) context.getColorProperties()
                        .get("Table.ConnectionDownCellBackground");
            }

        } else if (instrumentStatus != null
                && (instrumentStatus.equals("Inactive") || instrumentStatus.equals("Y"))) { //$NON-NLS-1$ //$NON-NLS-2$
            rValue = (Color) context.getColorProperties().get("Table.InactiveStatusCellBackground");

        }

        return rValue;
    }

    /**
     * The checks run in order: non-executable rows come first, then the input columns, PROGRESS,
     * RefValue, and last the status-based colors, which only apply when dataStatus is set.
     */
    @Override
    protected Color getForeground(Object value, boolean isSelected, boolean hasFocus, int row, int column,
                                  GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
                                  String columnKey, Component rendererDelegate) {
        // gray if non executable order
        if (!basketFrame.isExecutable(rowKey)) {
            return (Color) context.getColorProperties().get(Table_UnexecutableFore);
        }
        if (columnKey == "HdgSide"
                || columnKey == "HdgSize"
                || columnKey == "HdgPrice") {
            return (Color) rowData2.getViewSettings().getColorProperties().get("Table_InputFieldsFore");
        } else if ("PROGRESS".equals(columnKey)) {
            Object successValue = ((KeyedTableModel) rowData2.getModel())
                    .getValueAt(rowKey, "ORDER_SUBMIT_STATUS");
            // Any submit state other than FAILED or COMPLETED, null included, gets the partial
            // foreground; the background, by contrast, uses its partial color only for ONGOING.
            if ("FAILED".equals(successValue)) {
                return (Color) context.getColorProperties().get(Table_ProgressFailedFore);
            } else if ("COMPLETED".equals(successValue)) {
                return (Color) context.getColorProperties().get(Table_ProgressSuccessFore);
            } else {
                return (Color) context.getColorProperties().get(Table_ProgressPartiallyFore);
            }
        } else if ("RefValue".equals(columnKey)) {
            return (Color) context.getColorProperties().get(Table_ReferenceValueFore);
        }

        Color rValue = null;
        if (dataStatus == null) {
            return super.getForeground(value, isSelected, hasFocus, row, column, rowData2, context,
                    rowController, rowKey, columnKey, rendererDelegate);
        }

        // When the model has a KEY_COL column, the status lookup is keyed by the row key in place
        // of the column key.
        Object colKey = columnKey;
        if (((KeyedTableModel) rowData2.getModel()).getColumnIndex("KEY_COL") != -1) {
            colKey = rowKey;
        }

        String dataStatus = this.dataStatus.getSubscriptionStatusByField(colKey, rowKey, rowData2);
        String instrumentStatus = this.dataStatus.getInstrumentStatusByRow(colKey, rowKey, rowData2);

        if (dataStatus != null && !dataStatus.equals("CONNECTION_UP")) { //$NON-NLS-1$
            if (dataStatus.equals("CONNECTION_WARNING")) {
                rValue = (Color) context.getColorProperties()
                        .get("Table.ConnectionWarningCellForeground");
            } else {
                rValue = (Color) context.getColorProperties()
                        .get("Table.ConnectionDownCellForeground");
            }

        } else if (instrumentStatus != null
                && (instrumentStatus.equals("Inactive") || instrumentStatus.equals("Y"))) { //$NON-NLS-1$ //$NON-NLS-2$
            rValue = (Color) context.getColorProperties().get("Table.InactiveStatusCellForeground");

        } else {
            rValue = super.getForeground(value, isSelected, hasFocus, row, column, rowData2, context,
                    rowController, rowKey, columnKey, rendererDelegate);
        }

        return rValue;
    }

    /**
     * Maps FAILED, COMPLETED and ONGOING to their progress backgrounds; any other status, null
     * included, gets the plain table background.
     */
    protected Color getProgressBackground
            (Object status, Object value, boolean isSelected, boolean hasFocus, int row, int column,
             GTable rowData2, TableRenderContext context, RowController3 rowController, Object rowKey,
             String columnKey, Component rendererDelegate) {
        if ("FAILED".equals(status)) {
            return (Color) context.getColorProperties().get(Table_ProgressFailedBck);
        } else if ("COMPLETED".equals(status)) {
            return (Color) context.getColorProperties().get(Table_ProgressSuccessBck);
        } else if ("ONGOING".equals(status)) {
            return (Color) context.getColorProperties().get(Table_ProgressPartiallyBck);
        }
        return (Color) context.getColorProperties().get(Table_Background);
    }

    /**
     * The two icon columns show no text at all. An INSTRUMENT cell holding a BasketInstrument
     * shows its formatted underlying instrument, and every other case uses the base text.
     */
    @Override
    public String getVisibleObject(Component visibilityCheckerComponent,
                                   Font font, int charIndex, Color fontColor, Color fontSelectionColor,
                                   Object value, Format format, int availableWidth, int row, boolean selected,
                                   boolean editionMode) {
        if ("UnderlyingPriceOverride".equals(colNameKey)
                || "HdgPriceWarning".equals(colNameKey)) {
            return "";
        } else if ("INSTRUMENT".equals(colNameKey)) {
            if (value instanceof BasketInstrument) {
                return InstrumentFormatter.getInstrToString(((BasketInstrument) value).getInstrument());
            }
        }
        return super.getVisibleObject(visibilityCheckerComponent, font, charIndex, fontColor,
                fontSelectionColor, value, format, availableWidth, row, selected, editionMode);
    }

    /**
     * Converts the view row to a row key and then builds an HTML tooltip from that row's flags. It
     * returns an empty string when no flag is set.
     */
    public static String getToolTipText(GTable rowData2, int row, BasketFrame basketFrame) {
        Object rowKey = rowData2.getRowController().convertRowViewToRowKey(row);
        KeyedTableModel model = (KeyedTableModel) rowData2.getModel();
        BasketInstrument instrument = (BasketInstrument) model.getValueAt(rowKey, "INSTRUMENT");
        Object progress = model.getValueAt(rowKey, "PROGRESS");
        String status = instrument.getInstrumentState();
        String instrumentStatus = instrument.getInstrumentSubscriptionStatus();
        String variableStatus = instrument.getVariablesSubscriptionStatus();
        Object orderState = model.getValueAt(rowKey, "ORDER_SUBMIT_STATUS");
        Object oOverride = model.getValueAt(rowKey, "UnderlyingPriceOverride");
        Object sideOverride = model.getValueAt(rowKey, "UnderlyingSideOverride");
        Object executable = model.getValueAt(rowKey, "HdgOrderExecutable");
        Object execState = null;
        // The parent lookup here uses the instrument object as the key, not the row key as in
        // provideIcon, and casts the result directly; ST_ is then read for that parent, null
        // included.
        BasketInstrument parentInstrument = (BasketInstrument) (basketFrame.toolFrame.getModel().getParentKeyObject(instrument));
        execState = basketFrame.toolFrame.getModel().getValueAt(parentInstrument, "ST_");

        Object priceWarning = model.getValueAt(rowKey, "HdgPriceWarning");
        Object sizeWarning = model.getValueAt(rowKey, "HdgSizeWarning");

        // A warning is shown only when both flags are non-null and they are not both "False".
        boolean showWarning = (priceWarning != null && sizeWarning != null
                && !("False".equals(priceWarning) && "False".equals(sizeWarning)));

        boolean isVarUnavailable = !"CONNECTION_UP".equals(variableStatus);
        boolean isInstrUnavailable = !"CONNECTION_UP".equals(instrumentStatus);

        // Any price override code other than "0", null included, adds the override section.
        boolean isPriceUnavailable = !"0".equals(oOverride);

        // Only NOTSENT counts as pending here, so a COMPLETED order also adds the order-state
        // line, although provideIcon would not turn the ball yellow for it.
        boolean isNotPendingState = !("NOTSENT".equals(orderState));

        boolean isExecutable = basketFrame.isExecutable(rowKey);
        boolean isInstrunmentInactive = false;
        boolean isRunning = false;


        // check if active
        if ("Inactive".equals(status) || "Y".equals(status)) {
            isInstrunmentInactive = true;
        }


        // A null execState also sets isRunning, and the state line then prints it as the text
        // null.
        if (!"Started".equals(execState) && !"Suspended".equals(execState)) {
            isRunning = true;
        }

        // Any single flag is enough to build the tooltip, and its sections are appended in the
        // fixed order below.
        if (showWarning
                || isVarUnavailable || isInstrUnavailable || isPriceUnavailable
                || isNotPendingState || isRunning || (!isExecutable) || isInstrunmentInactive) {
            StringBuilder b = new StringBuilder();
            b.append("<html>"); //$NON-NLS-1$

            if (isRunning) {
                b.append("<p>").append("<b>Strategy instance state: </b>") //$NON-NLS-1$
                        .append(execState).append("</p>"); //$NON-NLS-1$
            }

            if (!isExecutable) {
                b.append("<p>").append("<b>Order is not executable</b>"); //$NON-NLS-1$

                // The executable code is parsed as an index into HEDGE_STATUS_LABELS, so a
                // non-numeric value throws NumberFormatException; null or "0" adds no reason.
                if (executable != null && !"0".equals(executable)) {
                    b.append(": " + HdgToolAdapter.HEDGE_STATUS_LABELS[Integer.parseInt((String) executable)]); //$NON-NLS-1$
                }
                b.append("</p>"); //$NON-NLS-1$
            }

            //check active
            if (isInstrunmentInactive) {
                b.append("<p>").append("<b>Instrument state: </b>").append("Inactive") //$NON-NLS-1$
                        .append("</p>"); //$NON-NLS-1$
            }


            // A null variable status sets isVarUnavailable but adds no line, because this section
            // needs a non-null status.
            if (variableStatus != null && isVarUnavailable) {
                b.append("<p>").append("<b>Variables subscription state: </b>"); //$NON-NLS-1$
                if (!"CONNECTION_UP".equals(variableStatus)) {
                    if (variableStatus != null) {
                        b.append(variableStatus);
                    } else {
                        b.append(NULL_MSG);
                    }

                    b.append(" (") //$NON-NLS-1$
                            .append("real time variables flow is interrupted, cannot update values or execute order; " +
                                    "recovery is ongoing").append(')');
                    b.append("</p>"); //$NON-NLS-1$
                }
            }

            //check the subscription status of the instrument
            if (instrumentStatus != null && isInstrUnavailable) {
                if (!"CONNECTION_UP".equals(instrumentStatus)) {
                    b.append("<p>").append("<b>Instrument subscription state: </b>");
                    if (instrumentStatus != null) {
                        b.append(instrumentStatus);
                    } else {
                        b.append(NULL_MSG);
                    }
                    b.append(" (") //$NON-NLS-1$
                            .append("real time market instrument status flow is interrupted, cannot update" +
                                    " values; recovery is ongoing").append(')');
                    b.append("</p>"); //$NON-NLS-1$
                }
            }

            // Shows the submit state together with the row's PROGRESS value, using NULL_MSG for
            // either one when it is null.
            if (isNotPendingState) {
                b.append("<p>").append("<b>Order state: </b>");
                if (orderState != null) {
                    b.append(orderState);
                } else {
                    b.append(NULL_MSG);
                }
                b.append("<b> Executed: </b>");
                if (progress != null) {
                    b.append(progress);
                } else {
                    b.append(NULL_MSG);
                }
                b.append("</p>"); //$NON-NLS-1$
            }

            // The price override and side codes are parsed as indexes into PRICE_OVERRIDE_NAMES
            // and SIDE_NAMES, and NULL_MSG stands in for a missing code.
            if (isPriceUnavailable) {
                b.append("<p>").append("<b>").append("Price Override State: </b>");

                if (oOverride != null) {
                    b.append(ETFToolBase.PRICE_OVERRIDE_NAMES[Integer.parseInt((String) oOverride)]);
                } else {
                    b.append(NULL_MSG);
                }
                b.append(" on ");
                if (sideOverride != null) {
                    b.append(ETFToolBase.SIDE_NAMES[Integer.parseInt((String) sideOverride)]);
                } else {
                    b.append(NULL_MSG);
                }
                b.append(" side").append("</p>");
            }


            // For example, price "True" and size "True" give "Price Warning - Size Warning", while
            // price "False" and size "True" give only "Size Warning".
            if (showWarning) {
                b.append("<p>").append("<b>")
                        .append("Price/Size Warning Status: </b>");
                boolean hasPrevious = false;
                if ("True".equals(priceWarning)) {
                    hasPrevious = true;
                    b.append("Price Warning");
                }
                if ("True".equals(sizeWarning)) {
                    if (hasPrevious) {
                        b.append(" - ");
                    }
                    b.append("Size Warning");
                }
                b.append("</p>");
            }


            b.append("</html>"); //$NON-NLS-1$
            return b.toString();
        }

        return "";
    }

    /**
     * observerable is the row key that provideIcon registered. A key that cannot be converted to a
     * view row yields -1, and the method returns false without repainting.
     */
    @Override
    public boolean imageUpdate(Object observerable, Image img, int infoflags, int x, int y, int width, int height) {
        int keyIndex = table.getRowController().convertRowKeyToRowView(observerable);
        if (keyIndex == -1) {
            return false;
        }

        Rectangle rect = table
                .getCellRect(keyIndex, "HdgPriceWarning", false);
        // The cell rectangle is made 20 pixels taller before the repaint, so the area below the
        // warning cell is repainted too.
        rect.height += 20;
        table.repaint(rect);

        return true;
    }

    /**
     * The null check on the green holder covers all three, because the constructor creates them
     * together and this method clears them together; a second call does nothing.
     */
    public void clearMultiObserverImageIcons() {
        if (this.imgBallGreen != null) {
            imgBallGreen.clear();
            imgBallGreen = null;

            imgBallYellow.clear();
            imgBallYellow = null;

            imgBallRed.clear();
            imgBallRed = null;
        }
    }

}
