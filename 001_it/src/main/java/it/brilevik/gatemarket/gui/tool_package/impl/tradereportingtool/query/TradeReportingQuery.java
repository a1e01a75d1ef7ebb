package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.AbstractTradeReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader.ReportFieldFormatter;
import it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.reportingwindow.TradeReportingCommonWindow;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.Market;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Map;
import java.util.Properties;

import unnamed.FieldFormatter;

/**
 * Base frame for trade reporting queries, with code mapping and placement helpers.
 */
public abstract class TradeReportingQuery extends AbstractTradeReportingToolFrame {
    protected TradeReportingQuery() {
        super();
        createStatusBar();
    }

    /**
     * Converts codes returned by the OTC units into what is currently
     * supported by the input forms.
     *
     * @param code  tag in the current message upon which the mapping should be
     *              performed.
     * @param value code to convert.
     * @return right code for the input forms and OTC history summary frame.
     */
    protected String mapCodeValue(String code, String value) {
        // Codes with no mapping are returned unchanged, as are unknown values for a mapped code. A
        // null value throws only for Side, DealSide and OwnThirdParty, which call equals on it.
        if (code.equals("OrderStatus")) {
            return FieldFormatter.formatOrderStatus(value);
        } else if (code.equals("Side") || code.equals("DealSide")) {
            if (value.equals("0"))
                value = "B";
            else if (value.equals("1"))
                value = "S";
            else if (value.equals("2"))
                value = "C";
        } else if (code.equals("OwnThirdParty")) {
            if (value.equals("1")) {
                value = "O";
            } else if (value.equals("101")) {
                value = "T";
            } else if (value.equals("102")) {
                value = "R";
            }
        } else if (code.equals("OTCStatus")) {
            value = TradeReportingCommonWindow.mapOtcStatus(value, null);
        }
        return value;
    }

    /**
     * Shows a reply's account type, trade type and sub type (the fields of private markets) by
     * their labels; other markets' replies don't carry them.
     */
    protected void adjustProperties(Market market, Properties properties) {
        formatRow(market, properties);
    }

    protected void formatRow(Market market, Map row) {
        if (market != null && GuiConstants.isPrivateMarket(market.marketName)) {
            if (row.get("AccType") != null)
                row.put("AccType", ReportFieldFormatter.formatAccountType(false, (String) row.get("AccType")));
            if (row.get("TrdType") != null)
                row.put("TrdType", ReportFieldFormatter.convertTradeType(false, (String) row.get("TrdType")));
            if (row.get("TrdSubType") != null)
                row.put("TrdSubType", ReportFieldFormatter.convertTradeSubType(false, (String) row.get("TrdSubType")));
        } else {
            row.remove("AccType");
            row.remove("TrdType");
            row.remove("TrdSubType");
        }
    }

    /**
     * Moves this frame by half the difference between its size and the given
     * size, never beyond the top-left corner of the window bounds.
     *
     * @param size java.awt.Dimension
     */
    protected void placeOver(final Dimension size) {
        final Dimension prevSize = this.getSize();
        final double prevWidth = size.getWidth();
        final double prevHeight = size.getHeight();
        final double currWidth = prevSize.getWidth();
        final double currHeight = prevSize.getHeight();
        // Half the size difference recenters this frame over one of the given size. For example, a
        // 600 wide frame over a 400 wide size shifts left by 100.
        final double translationWidth = (currWidth - prevWidth) / 2;
        final double tranlationHeight = (currHeight - prevHeight) / 2;
        final Point prevPos = this.getLocationOnScreen();
        final Point newPos = ToolFrame.getWindowBounds().getLocation();
        // Clamped so the frame never moves above or left of the window bounds origin.
        this.setLocation((int) Math.max(newPos.x, prevPos.getX() - translationWidth), (int) Math
                .max(newPos.y, prevPos.getY() - tranlationHeight));
    }
}
