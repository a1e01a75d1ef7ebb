/*
 * Renders a report table in which four columns, pdf, txt, xml and zip, mark which report files a
 * row has. A non-empty value in any of them gives the row's other cells the "available" colour,
 * while the file cells show no text and show a download icon when their own value is present.
 * Colours are looked up in the table's view settings by the localized label strings, and the
 * static customColors map registers those same labels with default colours.
 */
package it.brilevik.gatemarket.clearing.tools.inforeport;

import it.brilevik.gatemarket.clearing.ClearingConstants;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.util.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import unnamed.ResourceBundleRegistry;

public class ReportCellRenderer extends ColorCellRendererBase {

    /**
     * Loaded once at class initialization; the localized label itself is the colour key, so the
     * lookups below and customColors share this exact string.
     */
    private static String REPORT_AVAILABLE = ResourceBundleRegistry.getString("REPORT_AVAILABLE_LABEL");
    
    private static String DEFAULT = ResourceBundleRegistry.getString("GTABLE_SETTINGS_ITEM_DEFAULT");    

    /**
     * Public static mutable map: "Background" maps the two labels to colours, "Foreground" maps
     * the same labels prefixed with FOREGROUND_KEY_PREFIX, each to black.
     */
    public final static Map customColors = new HashMap();
    public final static double SELECTION_TRASPARENCY = 0.3;
    
    static {
        Map  map =  new HashMap();
        map.put(REPORT_AVAILABLE, ClearingConstants.COLOR_GREEN);
        map.put(DEFAULT, Color.WHITE);
        customColors.put("Background", map);
        map = new HashMap();
        map.put(ClearingConstants.FOREGROUND_KEY_PREFIX+REPORT_AVAILABLE, Color.BLACK);
        map.put(ClearingConstants.FOREGROUND_KEY_PREFIX+DEFAULT, Color.BLACK); 
        customColors.put("Foreground", map);
    }
    
    /**
     * Shared by every renderer instance; stays null if loading throws a RuntimeException, in which
     * case file cells that would show the icon get null instead.
     */
    static ImageIcon icon;
    static {
		try {
			URL iconPath = ResourceLoader.getResource("res/icon_download.gif");
        	icon = new ImageIcon(iconPath);
		} catch (RuntimeException e) {
			System.out.println("Cannot load resource at res/icon_download.gif");
		}
    }
    
    /**
     * File columns always take the DEFAULT colour; other columns take REPORT_AVAILABLE when any
     * file value is not the empty string, and since "".equals(null) is false a null value counts
     * as present too. With no file value the superclass decides.
     */
    @Override
    protected Color getBackground(Object value, boolean isSelected, boolean hasFocus,
            int row, int column, GTable table, TableRenderContext style, RowController3 data,
            Object dataObject, String colId, Component component) {
    		boolean showPdf = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "pdf"));
    		boolean showTxt = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "txt"));
    		boolean showXml = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "xml"));
    		boolean showZip = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "zip"));
    		Color cellColor;    		
    		if (colId.equals("pdf") || colId.equals("xml") || colId.equals("zip") || colId.equals("txt")) {
    			cellColor = (Color)table.getViewSettings().getColorProperties().get(DEFAULT);
    		} else if (showPdf || showTxt || showXml || showZip) {
				cellColor = (Color)table.getViewSettings().getColorProperties().get(REPORT_AVAILABLE);
			} else {
				cellColor = super.getBackground(value, isSelected, hasFocus, row, column, table, style, data, dataObject, colId, component);
			}
    		
    		return cellColor;
    }
    
    /**
     * Returns the shared download icon for a file column whose own value is non-empty, and defers
     * to the superclass otherwise, including for file columns with an empty value.
     */
    @Override
    public Icon provideIcon(Object value, boolean isSelected, boolean hasFocus,
            int row, int column, GTable table, TableRenderContext style, RowController3 data,
            Object dataObject, String colId, Component component) {
    		Icon result;
    		if ("pdf".equals(colId) && !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, colId)))
    			result = icon;
    		else if ("txt".equals(colId) && !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, colId)))
    			result = icon;
    		else if ("xml".equals(colId) && !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, colId)))
    			result = icon;
    		else if ("zip".equals(colId) && !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, colId)))
    			result = icon;
    		else
    			result = super.provideIcon(value, isSelected, hasFocus, row, column, table, style, data, dataObject, colId, component);
    		return result;
    }
    
    /**
     * A file column is tinted only by its own value, while other columns are tinted if any of the
     * four values is present; for example, a row with only a pdf file blends its pdf cell and its
     * data cells but leaves its txt cell at the plain selection background.
     */
    @Override
    protected Color getSelectionBackground(Object value, boolean isSelected, boolean hasFocus,
            int row, int column, GTable table,TableRenderContext settings,RowController3 data,
            Object dataObject, String colId, Component component) {
    		boolean showPdf = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "pdf"));
    		boolean showTxt = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "txt"));
    		boolean showXml = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "xml"));
    		boolean showZip = !"".equals(((KeyedTableModel)table.getModel()).getValueAt(dataObject, "zip"));
			Color cellColor;
    		if (colId.equals("pdf")) {
    			if (showPdf) {
    				cellColor = blendColors((Color)table.getViewSettings().getColorProperties().get(REPORT_AVAILABLE), table.getViewSettings().getSelectionBackground());
    			} else {
    				cellColor = table.getViewSettings().getSelectionBackground();
    			}
    		} else if (colId.equals("xml")) {
    			if (showXml) {
        			cellColor = blendColors((Color)table.getViewSettings().getColorProperties().get(REPORT_AVAILABLE), table.getViewSettings().getSelectionBackground());
    			} else {
    				cellColor = table.getViewSettings().getSelectionBackground();
    			}
    		} else if (colId.equals("txt")) {
    			if (showTxt) {
        			cellColor = blendColors((Color)table.getViewSettings().getColorProperties().get(REPORT_AVAILABLE), table.getViewSettings().getSelectionBackground());
    			} else {
    				cellColor = table.getViewSettings().getSelectionBackground();
    			}
    		} else if (colId.equals("zip")) {
    			if (showZip) {
        			cellColor = blendColors((Color)table.getViewSettings().getColorProperties().get(REPORT_AVAILABLE), table.getViewSettings().getSelectionBackground());
    			} else {
    				cellColor = table.getViewSettings().getSelectionBackground();
    			}
    		} else if (showPdf || showTxt || showXml || showZip) {
    			cellColor = blendColors((Color)table.getViewSettings().getColorProperties().get(REPORT_AVAILABLE), table.getViewSettings().getSelectionBackground());
			} else {
				cellColor = table.getViewSettings().getSelectionBackground();
			}
    		return cellColor;
    }
    
    
    /**
     * Moves each channel 70% of the way from one to two and truncates: red 0 and 200 gives
     * 0+0.7*200 = 140, red 255 and 0 gives 255-178.5 = 76.5, cast to 76. Results stay between the
     * two inputs, so the Color constructor gets values in 0 to 255.
     */
    private Color blendColors(Color one, Color two) {
    		return new Color((int)(one.getRed()+(0.7*(two.getRed()-one.getRed()))),
    						(int)(one.getGreen()+(0.7*(two.getGreen()-one.getGreen()))),
    						(int)(one.getBlue()+(0.7*(two.getBlue()-one.getBlue()))));
    }
    
    
    /**
     * File columns show empty text so only the icon from provideIcon is visible; other columns use
     * the superclass's text.
     */
    @Override
    public Object getVisibleValue(Object fieldValue, int row, int column,
            Object dataObject, String colId, GTable table) {
    		Object result;
            if ("pdf".equals(colId) || "txt".equals(colId) || "zip".equals(colId) || "xml".equals(colId)) {
            		result = ""; 
            } else {
            		result = super.getVisibleValue(fieldValue, row, column, dataObject, colId, table);
            }
            return result;
    }
    

}
