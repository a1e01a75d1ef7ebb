/*
 * Reacts to a mouse release, or to the release of a navigation key, on one book table by running
 * handleSelection. That method reads the selected cell and records the table and sub-market as the
 * viewer's last selection. It then enables or disables the viewer's quote-request and
 * price-preview menu items. Finally it either opens a blank order, or fills the viewer's order
 * panel from the cell and asks the ProposalSender for a proposal. The tab's type and table are
 * copied at construction, so a later setType on the tab is not seen here.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.Map;

import unnamed.InstrumentRegistry;
import unnamed.OrderMessage;
import unnamed.LevelBookTable;
import unnamed.PriceValue;
import unnamed.NumberParser;

class BookTableInputListener
    implements KeyListener, MouseListener {
    private GTable bookTable;
    private String market;
    private String subMarket;
    /**
     * Last size text built by sendOrderForCell, without grouping separators.
     */
    private String sizeText;
    private int guiInterationType;
    private BookViewerToolFrame parentFrame;
    private Map extraInfo;
    /**
     * Copied from the tab; 5 switches on blank orders and one-sided buy or sell.
     */
    private int type;
    private ProposalSender sender;
    /**
     * Shared window whose menus, order panel controller, selected instrument and last-selection
     * fields this listener reads and writes.
     */
    final BookViewerToolFrame viewer;

    public BookTableInputListener(BookViewerToolFrame viewer, BookViewerToolFrame parentFrame,
                                  BookTab bookTab,
                                  String market, String subMarket,
                                  int guiInterationType,
                                  Map extraInfo,
                                  ProposalSender sender) {
        this.viewer = viewer;
        this.parentFrame = parentFrame;
        this.sender = sender;
        this.type = bookTab.getType();
        this.bookTable = bookTab.getBookTable();
        this.market = market;
        this.subMarket = subMarket;
        this.guiInterationType = guiInterationType;
        this.extraInfo = extraInfo;
    }

    public void handleSelection() {
        this.viewer.lastSelectedBookTable = this.bookTable;
        this.viewer.lastSelectedSubMarket = this.subMarket;
        int[] selectedRows = this.bookTable.getSelectedRows();
        int[] selectedColumns = this.bookTable.getSelectedColumns();

        // For type 5 with an order panel, any selection other than a single cell opens a blank
        // order first; the check below then still disables both menu items and returns.
        if (((selectedRows == null) ||
             (selectedRows.length != 1) ||
             (selectedColumns == null) ||
             (selectedColumns.length != 1)) &&
            (this.type == 5) &&
            (this.viewer.gOrderPanelController != null)) {
            openBlankOrder();
        }

        if ((selectedColumns.length != 1) ||
            (selectedRows.length != 1)) {
            this.viewer.menuItemReqForQuote.setEnabled(false);
            this.viewer.menuPricePreview.setEnabled(false);
            return;
        }
        int column = selectedColumns[0];
        String columnName = this.bookTable.getColumnInternalName(column);
        int row = selectedRows[0];
        Object rowKey = this.bookTable.getRowController().
            convertRowViewToRowKey(row);
        String price = null;
        // getColumnSide gives a side for bid and ask columns and null otherwise; the Price column
        // is instead read from the model as a PriceValue and formatted.
        Boolean side = BookTableFormatter.getColumnSide(columnName);
        boolean isPriceColumn = columnName.equals("Price");
        if (side != null) {
            price = BookTableFormatter.getPrice(this.bookTable, rowKey,
                                                                      side);
        }
        else if (isPriceColumn) {
            PriceValue priceValue = (PriceValue) ((KeyedTableModel) this.bookTable.
                getModel()).getValueAt(rowKey, "Price");
            price = BookTableFormatter.formatPrice(priceValue);
        }
        String bidTradableFlag = (String) ((KeyedTableModel) this.bookTable.getModel()).
            getValueAt(rowKey, "BidIsTradable");
        String askTradableFlag = (String) ((KeyedTableModel) this.bookTable.
            getModel()).getValueAt(rowKey, "AskIsTradable");
        // A side counts as tradable when its flag is null or exactly "Y". Example: "N" gives
        // false, and a missing flag gives true.
        boolean bidTradable = (bidTradableFlag != null) &&
            (!bidTradableFlag.equals("Y")) ? false : true;
        boolean askTradable = (askTradableFlag != null) &&
            (!askTradableFlag.equals("Y")) ? false : true;
        String askSize = (String) ((KeyedTableModel) this.bookTable.getModel()).
            getValueAt(rowKey, "AskSize");
        String bidSize = (String) ((KeyedTableModel) this.bookTable.getModel()).
            getValueAt(rowKey, "BidSize");
        // bothSides means the Price column of a row with sizes on both sides; it blocks the quote
        // request below.
        boolean bothSides = ((askSize != null) &&
                     (bidSize != null)) &&
            (isPriceColumn);
        // tradableSide needs at least one side that has a size and a flag allowing trade.
        boolean tradableSide = (!bothSides) && (((askSize != null) &&
                           (askTradable)) ||
                               ((bidSize != null) &&
                                (bidTradable)));
        boolean hasPrice = price != null;
        if (this.type == 5) {
            this.viewer.menuPricePreview.setEnabled(hasPrice);
        }
        // Quote requests also need a selected instrument whose market the service reports
        // available for code 3010.
        boolean canRequestQuote = (this.viewer.selectedInstrument != null) &&
            (ToolFrame.service.isMarketAvailable(3010, this.viewer.selectedInstrument.getMarket()));
        this.viewer.menuItemReqForQuote.setEnabled( ((hasPrice) && (canRequestQuote)) &&
                                                   (!bothSides) && (tradableSide));
        // For type 5, a click on Price only opens a blank order and never sends a proposal.
        if ( (isPriceColumn) && (this.type == 5)) {
            if (this.viewer.gOrderPanelController != null) {
                openBlankOrder();
            }
            return;
        }
        // The order panel is filled first; the proposal for the same cell is sent whether or not a
        // panel exists.
        if (this.viewer.gOrderPanelController != null) {
            sendOrderForCell(rowKey, columnName);
        }
        this.sender.sendProposal(rowKey, columnName, false, true);
    }

    /**
     * Sets the viewer's instrument on the order panel and applies a message with empty price,
     * yield, size, sub-market and order id. It then shows the order with no verb and with buy and
     * sell disabled.
     */
    private void openBlankOrder() {
        this.viewer.gOrderPanelController.setInstrument(InstrumentRegistry
                                                   .getInstrument(this.market,
            this.viewer.instrumentID), this.extraInfo);
        OrderMessage orderMessage = new OrderMessage();
        orderMessage.setProperty("Price", "");
        orderMessage.setProperty("Yield", "");
        orderMessage.setProperty("Size", "");
        orderMessage.setProperty("SubMarketID", "");
        orderMessage.setProperty("OrderID", "");
        this.viewer.gOrderPanelController.applyMessage(orderMessage);
        this.viewer.gOrderPanelController.showOrder(null,
            false, false);
    }

    private void sendOrderForCell(Object rowKey, String columnName) {
        // Fills the order panel from one bid or ask cell; columns without a side do nothing.
        Boolean side = BookTableFormatter.getColumnSide(columnName);
        if (side == null) {
            return;
        }
        String price = BookTableFormatter.getPrice(this.bookTable,
            rowKey, side);
        String yield = null;
        // Yield is read only when a bid or ask yield column is shown, and only then is it put into
        // the message.
        boolean yieldVisible = (this.bookTable.isColumnVisible("BidYield")) ||
            (this.bookTable.isColumnVisible("AskYield"));
        if (yieldVisible) {
            yield = BookTableFormatter.getYield(this.bookTable, rowKey, side);
        }
        try {
            try {
                NumberParser.parse(yieldVisible ? yield : price);
            }
            catch (NumberFormatException ignored) {}
            catch (NullPointerException ignored) {}
            double size = 0.0D;
            boolean isBid = side.booleanValue();
            // A non-size column marks size with -1, so the message later gets no Size property at
            // all.
            if (!columnName.equals("BidSize") && !columnName.equals("AskSize")) {
                size = -1.0D;
            }
            else if (this.guiInterationType == 2) {
                // somma delle quantita' dal livello selezionato fino al primo
                Object levelValue = ( (KeyedTableModel) this.bookTable.getModel()).
                    getValueAt(rowKey,
                                 isBid ?
                               "bidLevel" : "askLevel");
                if (levelValue != null) {
                    for (int level = ((Integer) levelValue).intValue(); level > 0; level--) {
                        Object levelRowKey = ((LevelBookTable) this.bookTable).
                            getRowKeyForLevel(level, isBid);
                        String levelSize = (String) ( (KeyedTableModel) this.bookTable.
                            getModel()).
                            getValueAt(levelRowKey, columnName);

                        double levelAmount;
                        try {
                            // Missing or unparsable sizes count as zero instead of aborting the
                            // sum.
                            levelAmount = levelSize == null ? 0.0D : Double.parseDouble(levelSize);
                        }
                        catch (NumberFormatException e) {
                            levelAmount = 0.0D;
                        }
                        size += levelAmount;
                    }
                }
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setGroupingUsed(false);
                this.sizeText = numberFormat.format(size);
            }
            else {
                // Otherwise only the size at the clicked row's own level and side is used.
                Object levelValue = ( (KeyedTableModel) this.bookTable.getModel()).
                    getValueAt(rowKey,
                                 isBid ?
                               "bidLevel" : "askLevel");
                if (levelValue != null) {
                    int level = ( (Integer) levelValue).intValue();
                    Object levelRowKey = ((LevelBookTable) this.bookTable).
                        getRowKeyForLevel(level, isBid);
                    String levelSize = (String) ( (KeyedTableModel) this.bookTable.getModel()).
                        getValueAt(levelRowKey,
                                     isBid ?
                                   "BidSize" : "AskSize");

                    double levelAmount;
                    try {
                        levelAmount = levelSize == null ? 0.0D : Double.parseDouble(levelSize);
                    }
                    catch (NumberFormatException e) {
                        levelAmount = 0.0D;
                    }

                    size += levelAmount;
                }
            }
            // The size text is formatted without grouping for every branch.
            NumberFormat sizeFormat = NumberFormat.getInstance();
            sizeFormat.setGroupingUsed(false);
            this.sizeText = sizeFormat.format(size);

            // Here the instrument comes from parentFrame, while openBlankOrder takes it from the
            // viewer.
            String instrumentID = this.parentFrame.getInstrumentID();
            this.viewer.gOrderPanelController.setInstrument(InstrumentRegistry
                .getInstrument(this.market, instrumentID), this.extraInfo);

            OrderMessage orderMessage = new OrderMessage();
            orderMessage.setProperty("Price", price != null ? price : "");
            if (yieldVisible) {
                orderMessage.setProperty("Yield", yield != null ? yield : "");
            }
            // A zero size is sent as an empty Size, so the field starts blank.
            if (size != -1.0D) {
                orderMessage.setProperty("Size", size != 0.0D ?
                                                        this.sizeText : "");
            }
            orderMessage.setProperty("SubMarketID", this.subMarket != null ?
                                                          this.subMarket : "");

            // The side's proposal message id, if any, becomes the OrderID.
            String orderId = (String) ( (KeyedTableModel) this.bookTable.getModel()).
                getValueAt(rowKey, isBid ?
                           "BidPropMsgId" : "AskPropMsgId");

            orderMessage.setProperty("OrderID", orderId != null ? orderId : "");

            this.viewer.gOrderPanelController.applyMessage(orderMessage);
            boolean buyEnabled = true;
            boolean sellEnabled = true;
            String verb = null;
            // For type 5, a bid cell offers only Sell and an ask cell only Buy; other types pass
            // no verb and enable both.
            if (this.type == 5) {
                verb = isBid ? "Sell" : "Buy";
                buyEnabled = !isBid;
                sellEnabled = isBid;
            }

            this.viewer.gOrderPanelController.showOrder(verb, buyEnabled,
                sellEnabled);
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void mouseClicked(MouseEvent event) {}

    public void mouseEntered(MouseEvent event) {}

    public void mouseExited(MouseEvent event) {}

    public void mousePressed(MouseEvent event) {}

    public void mouseReleased(MouseEvent event) {
        // Runs on release rather than press, so the selection made by the press is already in
        // place.
        handleSelection();
    }

    public void keyPressed(KeyEvent event) {}

    public void keyReleased(KeyEvent event) {
        // Only keys that InfoUtilities counts as navigation keys re-evaluate the selection.
        if (InfoUtilities.isNavigationKey(event.getKeyCode())) {
            handleSelection();
        }
    }

    public void keyTyped(KeyEvent event) {}
}
