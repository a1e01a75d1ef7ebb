/*
 * Colours table rows by the status of the request state stored under each row's key in the shared
 * requests map, and a key with no state counts as STATE_CONNECTION_UP. Unselected rows with that
 * status keep the base renderer's background and the Table.ForegroundOdd foreground. Other
 * statuses take the colours that the table's colour properties hold under the keys InfoUtilities
 * returns for them. Selected rows mix the state colour, or a fallback, with the table's selection
 * colour through blend.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;

import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.JLabel;

    /**
     * TickerRowRenderer is responsible to display a row according to the 
     * status of the request state the corresponding row key maps to.
     */
    class TickerRowRenderer extends BaseCellRenderer2
    {
        /**
         * Only the reference to the requests map is stored, and statusOf reads it on every colour
         * lookup, so entries added or removed after construction are seen.
         */
        public TickerRowRenderer(final TickerToolFrame toolFrame,
        final Map requests)
        {
            this.toolFrame = toolFrame;
            this.requests = requests;
        }
        
        final TickerToolFrame toolFrame;
     
        private Map requests;
        /**
         * These hold the colour-property key chosen by the latest getRowBackground or
         * getRowForeground call and are overwritten on each call.
         */
        private String backColor;
        private String foreColor;
        private Color selectionBackground;
        private Color actualBackground;
        private Color actualForeground;
        private Color selectionForeground;
     
     
        @Override
        protected Color getSelectedBackground(Object value, boolean isSelected,
        boolean hasFocus,
        int row, int column,
        GTable t,
        TableRenderContext ap,
        RowController3 st,
        Object rowKey,
        String columnKey,
        Component component) 
        {
            
            // The colour is fetched on every call rather than cached, so a change to the table's
            // colour properties shows on the next render.
            selectionBackground = (Color)t.getViewSettings().getColorProperties().get("Table.SelectedCellBackground");
            
            // A selected row starts from its state colour when the color map has one, and
            // otherwise falls back to the default row background.
            String stateBackgroundKey = InfoUtilities.getStateBackgroundKey(statusOf(rowKey));
            
            actualBackground = (Color)t.getViewSettings().getColorProperties().get(stateBackgroundKey);
            if (actualBackground == null) {
                actualBackground = super.getRowBackground(value,
                isSelected, hasFocus, row,
                column, t, ap, st,
                rowKey, columnKey,
                component);
            }
            
            return blend(actualBackground, selectionBackground);
        }
     
     
        protected Color getSelectedForeground(Object value, boolean isSelected,
        boolean hasFocus,
        int row, int column,
        GTable t,
        TableRenderContext ap,
        RowController3 st,
        Object rowKey,
        String columnKey,
        JLabel l) 
        {
            selectionForeground = (Color)t.getViewSettings().getColorProperties().get("Table.SelectedCellForeground");
            String stateForegroundKey = InfoUtilities.getStateForegroundKey(statusOf(rowKey));
            actualForeground = (Color)t.getViewSettings().getColorProperties().get(stateForegroundKey);
            // Unlike the background path, the fallback here is the Table.ForegroundOdd property
            // rather than the base renderer's colour.
            if (actualForeground == null) {
                actualForeground = (Color)t.getViewSettings().getColorProperties().get("Table.ForegroundOdd");
            }
            
            return blend(actualForeground, selectionForeground);
        }
     
        /**
         * Moves 70% of the way from a to b in each RGB channel and truncates the result; for
         * example, red 100 toward 200 gives 100 + 0.7 * 100 = 170. The result lies between the two
         * inputs, so it stays within 0 to 255. Alpha is not carried over, and both colours must be
         * non-null.
         */
        private Color blend(final Color a, final Color b) 
        {
            final double ratio = .7;
            
            return new Color(
                (int) (a.getRed() + ratio * (b.getRed() - a.getRed())),
                (int) (a.getGreen() + ratio * (b.getGreen() - a.getGreen())),
                (int) (a.getBlue() + ratio * (b.getBlue() - a.getBlue()))
            );
        }
     
        @Override
        protected Color getRowBackground(Object value, boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable t,
        TableRenderContext ap,
        RowController3 st,
        Object rowKey,
        String columnKey,
        Component component) 
        {
            int status   = statusOf(rowKey);
            
            backColor = null;
            
            // Rows with the default status defer to the base renderer. Every other status reads
            // the colour stored under the background key InfoUtilities gives for it.
            if (status == InfoUtilities.STATE_CONNECTION_UP) {
                return super.getRowBackground(value, isSelected, hasFocus, row,
                column, t, ap, st,
                rowKey, columnKey, component);
            }
     
            backColor = InfoUtilities.getStateBackgroundKey(status);
            
            return (Color)t.getViewSettings().getColorProperties().get(backColor);
        }
     
        protected Color getRowForeground(Object value, boolean isSelected,
        boolean hasFocus,
        int row,
        int column,
        GTable t,
        TableRenderContext ap,
        RowController3 st,
        Object rowKey,
        String columnKey,
        JLabel l)
        {
            int status = statusOf(rowKey);
     
            foreColor = null;
     
            if (status == InfoUtilities.STATE_CONNECTION_UP) {
                foreColor = "Table.ForegroundOdd";
            } else {
                foreColor = InfoUtilities.getStateForegroundKey(status);
            }
     
            return (Color)t.getViewSettings().getColorProperties().get(foreColor);
        }
     
        private int statusOf(Object rowKey)
        {
            int status = InfoUtilities.STATE_CONNECTION_UP;
     
            TickerHistoryRequestState requestState =
                    (TickerHistoryRequestState)requests.get(
            rowKey
                    );
     
            if (null != requestState) {
                status = requestState.getStatus();
            }
            
            return status;
        }
    }
