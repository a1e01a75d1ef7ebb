/*
 * Renders one table cell as a panel that holds an alerts/errors status label and a wrapped
 * MainRenderer for the value. For each cell, getTableCellRendererComponent lets the main renderer
 * prepare first. It then picks one of nine icon holders through selectIcon, using the row
 * Instance's alert and error flags. It also tints the label's border and the renderer from three
 * RowStatusSource connection states via applyConnectionColors. With managed observation, each row
 * object is moved to the holder of the icon it shows, and imageUpdate repaints that row's "obj"
 * cell. The two handleIconClick overloads turn a click on the label into opening or expanding
 * alert and error views.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

import it.brilevik.gatemarket.gui.ui.table.CellRenderer;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import unnamed.RowStatusSource;

/**
 * Handles the colors changing f.i.
 * when the table is "selected",
 * when in data-failure or connection-warning mode.
 *
 */
public class StgyColors extends JPanel implements Observer, CellRenderer
{
    /** background for warning of data connectivity trouble */
    private static Color CONN_WARNING_BACK;
    /** background for warning of data connectivity trouble, but of selected cells */
    public static Color CONN_WARNING_SELECTED_BACK;

    /** foreground for warning of data connectivity trouble */
    private static Color CONN_WARNING_FORE;

    /** background for connection-down cells */
    private static Color CONN_DOWN_BACK;
    /** background for connection-down cells, but of selected cells */
    public static Color CONN_DOWN_SELECTED_BACK;

    /** foreground for connection-down cells */
    private static Color CONN_DOWN_FORE;


    /**
     * Nine holders, one per alerts/errors state. selectIcon returns one of them, and the click
     * handlers test the label's icon against them by reference, so the holder shown decides what a
     * click does.
     */
    public ImageIconHolder GIF_NOALSNOERRS;

    public ImageIconHolder GIF_ALS;

    public ImageIconHolder GIF_ERRS;

    public ImageIconHolder GIF_ALS_SHOW;

    public ImageIconHolder GIF_ERRS_SHOW;

    public ImageIconHolder GIF_ALS_HIDE_ERRS_HIDE;

    public ImageIconHolder GIF_ALS_SHOW_ERRS_HIDE;

    public ImageIconHolder GIF_ALS_HIDE_ERRS_SHOW;

    public ImageIconHolder GIF_ALS_SHOW_ERRS_SHOW;



    /**
     * When true, rendering moves row observation between the holders and
     * clearMultiObserverImageIcons releases them; when false, neither step runs.
     */
    private boolean manageIconObserving;



    /**
     * The constructor's GTable, cast to StgyTable; imageUpdate uses it to turn a row object back
     * into a view row and repaint that cell.
     */
    private StgyTable table;

    /**
     * Model index of the "obj" column, looked up once; imageUpdate converts it to a view index on
     * each repaint, so a moved column still gets the right rectangle.
     */
    private int INSTANCES_OBJ_COL_NAME_Index;



    private MainRenderer   mainRenderer;   // for field values

    private JLabel alsErrsLabel;    // for the alerts/errors status icon

    /**
     * Any of the three may be null; applyConnectionColors then yields no colours and that part
     * keeps its normal look.
     */
    private RowStatusSource alertDataStatus;
    private RowStatusSource errDataStatus;
    private RowStatusSource instancesDataStatus;

    /**
     * Scratch pair reused on every render: slot 0 is the foreground, slot 1 the background, and
     * each applyConnectionColors call rewrites both.
     */
    private Color[] mainRenderForeBack;

    /**
     * Width 1 on every side. The alert status colours its upper half and the error status its
     * lower half; a null colour leaves that half unpainted.
     */
    private AlsErrsBorder alsErrsBorder;



    /**
     * Set from the Instance on each render and used only to choose the icon; values that are not
     * an Instance leave them unchanged.
     */
    private boolean hasAls;
    private boolean hasErrs;

    /**
     * Creation.
     *
     * @param iconKeyPrefix
     * @param alertDataStatus
     * @param errDataStatus
     * @param instancesDataStatus
     * @param explicitInstancesClearButton
     * @param manageIconObserving
     * @param tid
     * @param gtable
     */
    public StgyColors(String iconKeyPrefix,
                      RowStatusSource alertDataStatus,
                      RowStatusSource errDataStatus,
                      RowStatusSource instancesDataStatus,
                      boolean explicitInstancesClearButton,
                      boolean manageIconObserving,
                      ToolIdentifier tid,
                      GTable gtable)
    {
        // Left-aligned flow with a 3-pixel horizontal gap and no vertical gap, so the status label
        // sits right before the value renderer.
        super(new FlowLayout(FlowLayout.LEFT, 3, 0));

        this.manageIconObserving=manageIconObserving;

        // The table passed in must be a StgyTable whose model is a KeyedTableModel, or these casts
        // throw ClassCastException.
        this.table=(StgyTable) gtable;

        this.INSTANCES_OBJ_COL_NAME_Index=((KeyedTableModel)table.getModel()).getColumnIndex("obj");

        // the connection colors are shared by all instances: computed once
        if (CONN_WARNING_BACK==null){
            // Selected variants blend each channel as back + (1-0.3)*(sel-back), so 30% connection
            // colour and 70% selection colour. For example, a red of 200 over a selection red of
            // 50 gives 200 + 0.7*(-150) = 95.
            double alpha=0.3;
            // These colours come from the table of the first instance built; later instances reuse
            // them even if their tables have other settings.
            Color bgSelColor=gtable.getViewSettings().getSelectionBackground();
            CONN_WARNING_BACK=(Color) gtable.getViewSettings().getColorProperties().get("Table.ConnectionWarningCellBackground");
            CONN_WARNING_SELECTED_BACK=new Color(
                ((int) (CONN_WARNING_BACK.getRed()  +(1-alpha)*(bgSelColor.getRed()  -CONN_WARNING_BACK.getRed()  ))),
                ((int) (CONN_WARNING_BACK.getGreen()+(1-alpha)*(bgSelColor.getGreen()-CONN_WARNING_BACK.getGreen()))),
                ((int) (CONN_WARNING_BACK.getBlue() +(1-alpha)*(bgSelColor.getBlue() -CONN_WARNING_BACK.getBlue() )))
            );
            CONN_WARNING_FORE=(Color) gtable.getViewSettings().getColorProperties().get("Table.ConnectionWarningCellForeground");

            CONN_DOWN_BACK=(Color) gtable.getViewSettings().getColorProperties().get("Table.ConnectionDownCellBackground");
            CONN_DOWN_SELECTED_BACK=new Color(
                ((int) (CONN_DOWN_BACK.getRed()  +(1-alpha)*(bgSelColor.getRed()  -CONN_DOWN_BACK.getRed()  ))),
                ((int) (CONN_DOWN_BACK.getGreen()+(1-alpha)*(bgSelColor.getGreen()-CONN_DOWN_BACK.getGreen()))),
                ((int) (CONN_DOWN_BACK.getBlue() +(1-alpha)*(bgSelColor.getBlue() -CONN_DOWN_BACK.getBlue() )))
            );
            CONN_DOWN_FORE=(Color) gtable.getViewSettings().getColorProperties().get("Table.ConnectionDownCellForeground");
        }

        // Each holder gets a key made of the prefix plus its own name, and the image of a tool
        // property, which must be an ImageIcon or the cast throws.
        GIF_NOALSNOERRS       =new ImageIconHolder(iconKeyPrefix+"/GIF_NOALSNOERRS"       , ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_noalsnoerrs"  )).getImage());
        GIF_ALS               =new ImageIconHolder(iconKeyPrefix+"/GIF_ALS"               , ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_als"          )).getImage());
        GIF_ERRS              =new ImageIconHolder(iconKeyPrefix+"/GIF_ERRS"              , ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_errs"         )).getImage());

        GIF_ALS_SHOW          =new ImageIconHolder(iconKeyPrefix+"/GIF_ALS_SHOW"          , ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_alsshow"      )).getImage());
        GIF_ERRS_SHOW         =new ImageIconHolder(iconKeyPrefix+"/GIF_ERRS_SHOW"         , ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_errsshow"     )).getImage());

        GIF_ALS_HIDE_ERRS_HIDE=new ImageIconHolder(iconKeyPrefix+"/GIF_ALS_HIDE_ERRS_HIDE", ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_alshideerrshide")).getImage());
        GIF_ALS_SHOW_ERRS_HIDE=new ImageIconHolder(iconKeyPrefix+"/GIF_ALS_SHOW_ERRS_HIDE", ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_alsshowerrshide")).getImage());
        GIF_ALS_HIDE_ERRS_SHOW=new ImageIconHolder(iconKeyPrefix+"/GIF_ALS_HIDE_ERRS_SHOW", ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_alshideerrshow")).getImage());
        GIF_ALS_SHOW_ERRS_SHOW=new ImageIconHolder(iconKeyPrefix+"/GIF_ALS_SHOW_ERRS_SHOW", ((ImageIcon)ToolInstance.getToolProperty(tid,"gif_alsshowerrsshow")).getImage());

        this.mainRenderer=new MainRenderer(null, explicitInstancesClearButton,tid);
        this.alsErrsLabel=new JLabel();

        // Thin one-pixel frame around the label, painted in the connection colours of the alert
        // and error statuses.
        this.alsErrsBorder=new AlsErrsBorder(1);
        this.alsErrsLabel.setBorder(this.alsErrsBorder);

        this.alertDataStatus=alertDataStatus;
        this.errDataStatus=errDataStatus;
        this.instancesDataStatus=instancesDataStatus;

        this.mainRenderForeBack=new Color[2];

        // The panel is opaque so the background copied from the renderer fills the cell. The
        // border is opaque because AlsErrsBorder paints nothing otherwise. The label is
        // transparent so the panel background shows around the icon.
        this.setOpaque(true);
        this.alsErrsBorder.setOpaque(true);
        this.alsErrsLabel.setOpaque(false);
        this.mainRenderer.setOpaque(true);

        // Adding the label first places it to the left of the value.
        this.add(alsErrsLabel); this.add(mainRenderer);
    }



    /**
     * Reconfigures and returns this same panel for every cell rather than building a new
     * component.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // The main renderer runs first because its resulting background is then copied to the
        // panel and the label.
        this.mainRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // With no value, the label shows no icon and both border halves stay unpainted, so state
        // from the previous cell does not carry over.
        if (value==null) {
            this.alsErrsLabel.setIcon(null);
            this.setBackground(this.mainRenderer.getBackground());
            this.alsErrsLabel.setBackground(this.mainRenderer.getBackground());
            this.alsErrsBorder.setAlsColor(null);
            this.alsErrsBorder.setErrsColor(null);
            return this;
        }

        // get row model-object from table and ask for data
        if (value instanceof Instance) {
            this.hasAls =((Instance)value).hasAlerts();
            this.hasErrs=((Instance)value).hasErrors();
            // A showing flag is read only when its kind exists; otherwise false is passed, which
            // selectIcon ignores in that branch anyway.
            ImageIconHolder icon=selectIcon(hasAls,
                                    hasAls ? ((Instance)value).isAlertShowing() : false,
                                    hasErrs,
                                    hasErrs? ((Instance)value).isErrorShowing() : false
                                    );

            // only the selected icon keeps observing this row object
            if (manageIconObserving && !icon.isObservedFor(value)) {
                // Skipped when the chosen holder already observes the value. Otherwise the row is
                // dropped from the other eight holders before it registers with the chosen one,
                // with this panel as the observer.
                if (icon!=GIF_NOALSNOERRS) {GIF_NOALSNOERRS.stopObserving(value);}
                if (icon!=GIF_ALS        ) {GIF_ALS        .stopObserving(value);}
                if (icon!=GIF_ERRS       ) {GIF_ERRS       .stopObserving(value);}
                if (icon!=GIF_ALS_SHOW   ) {GIF_ALS_SHOW   .stopObserving(value);}
                if (icon!=GIF_ERRS_SHOW  ) {GIF_ERRS_SHOW  .stopObserving(value);}
                if (icon!=GIF_ALS_HIDE_ERRS_HIDE) {GIF_ALS_HIDE_ERRS_HIDE.stopObserving(value);}
                if (icon!=GIF_ALS_SHOW_ERRS_HIDE) {GIF_ALS_SHOW_ERRS_HIDE.stopObserving(value);}
                if (icon!=GIF_ALS_HIDE_ERRS_SHOW) {GIF_ALS_HIDE_ERRS_SHOW.stopObserving(value);}
                if (icon!=GIF_ALS_SHOW_ERRS_SHOW) {GIF_ALS_SHOW_ERRS_SHOW.stopObserving(value);}

                icon.startObserving(value,this);
            }

            // Compared by reference, so setIcon runs only when the state icon really changes.
            if (alsErrsLabel.getIcon()!=icon) {
                alsErrsLabel.setIcon(icon);
            }
        }


        // The panel and label take the renderer's background before any connection tint, which is
        // later applied only to the renderer.
        this.setBackground(this.mainRenderer.getBackground());
        this.alsErrsLabel.setBackground(this.mainRenderer.getBackground());

        // Order matters: each call overwrites mainRenderForeBack, so each background is read
        // before the next call. Only the alert and error backgrounds reach the border, and their
        // foregrounds are dropped.
        applyConnectionColors(this.alertDataStatus      ,value,this.mainRenderForeBack,isSelected);
        this.alsErrsBorder.setAlsColor(this.mainRenderForeBack[1]);

        applyConnectionColors(this.errDataStatus        ,value,this.mainRenderForeBack,isSelected);
        this.alsErrsBorder.setErrsColor(this.mainRenderForeBack[1]);

        // The instances status recolours the renderer only where a colour is set; if the
        // connection is up or the status is unknown, the renderer keeps its own colours.
        applyConnectionColors(this.instancesDataStatus  ,value,this.mainRenderForeBack,isSelected);
        if (mainRenderForeBack[0]!=null) { this.mainRenderer.setForeground(mainRenderForeBack[0]); }
        if (mainRenderForeBack[1]!=null) { this.mainRenderer.setBackground(mainRenderForeBack[1]); }


        return this;
    }

    /**
     * Chooses the status icon for the given alerts/errors state.
     *
     * @param alsIn
     * @param alsSelectIn
     * @param errsIn
     * @param errsSelectIn
     * @return
     */
    public ImageIconHolder selectIcon(boolean alsIn,boolean alsSelectIn, boolean errsIn, boolean errsSelectIn)
    {
        // Every branch assigns a holder, so the result is never null. A show flag counts only when
        // its kind is present: (true, true, false, false) gives GIF_ALS_SHOW, and (false, x, true,
        // false) gives GIF_ERRS whatever x is.
        ImageIconHolder out=null;

        if (alsIn) {
            if (errsIn) {
                // With both kinds present, the two show flags choose among the four combined
                // icons.
                if (alsSelectIn) {
                    if (errsSelectIn) {out=GIF_ALS_SHOW_ERRS_SHOW;}
                    else {out=GIF_ALS_SHOW_ERRS_HIDE;}
                }
                else if (errsSelectIn) {out=GIF_ALS_HIDE_ERRS_SHOW;}
                else {out=GIF_ALS_HIDE_ERRS_HIDE;}
            }
            else {    // no errors
                if (alsSelectIn) {out=GIF_ALS_SHOW;}
                else {out=GIF_ALS;}
            }
        }
        else {                        // no als
            if (errsIn) {
                if (errsSelectIn) {out=GIF_ERRS_SHOW;}
                else {out=GIF_ERRS;}
            }
            else {    // no errors
                out=GIF_NOALSNOERRS;
            }
        }

        return out;
    }

    public JLabel getAlsErrsLabel()
    {
        return alsErrsLabel;
    }

    public MainRenderer getMainRenderer()
    {
        return this.mainRenderer;
    }

    /**
     * Delegates to the main renderer, so the visible value matches what it draws.
     */
    @Override
    public Object getVisibleValue(Object val, int row, int column, Object cval, String attribute, GTable gtable)
    {
        return this.mainRenderer.getVisibleValue(val,row,column,cval,attribute,gtable);
    }

    /**
     * Puts into colors the foreground and background for the connection status of the value.
     *
     * @param status
     * @param value
     * @param colors
     * @param isSelected
     */
    private void applyConnectionColors(RowStatusSource status, Object value, Color[] colors, boolean isSelected)
    {
        // No status source, or no status for this value, means no tint: both slots become null.
        if (status==null) {
            colors[0]=null; colors[1]=null;
            return ;
        }            // ...foreground  ...background


        // Only the row value is passed; the other two arguments are null.
        String csolverStatus=status.getSubscriptionStatusByField(null,value,null);
        if (csolverStatus==null) {
            colors[0]=null; colors[1]=null;
            return ;    // no modify-rendering
        }

        // no foreground
        if (csolverStatus.equals("CONNECTION_UP")) { colors[0]=null;             colors[1]=null; }
        else {
            // foreground, too
            if (csolverStatus.equals("CONNECTION_WARNING")) {
                // For example, CONNECTION_WARNING with isSelected true yields CONN_WARNING_FORE
                // and CONN_WARNING_SELECTED_BACK.
                colors[0]=CONN_WARNING_FORE;
                colors[1]=(isSelected ? CONN_WARNING_SELECTED_BACK : CONN_WARNING_BACK);
            }
            else {
                // Any status other than CONNECTION_UP or CONNECTION_WARNING, unknown strings
                // included, is drawn as connection down.
                colors[0]=CONN_DOWN_FORE;
                colors[1]=(isSelected ? CONN_DOWN_SELECTED_BACK : CONN_DOWN_BACK);
            }
        }

    }

    /**
     * Repaints the cell of the observed row.
     *
     * @param img
     * @param image
     * @param infoflags
     * @param x
     * @param y
     * @param width
     * @param height
     * @return
     */
    @Override
    public boolean imageUpdate(Object img, Image image, int infoflags, int x, int y, int width, int height)
    {

        // img is taken as the observed row object and must be an Instance, matching what rendering
        // registers through startObserving.
        Instance finst=(Instance) img;

        int row=this.table.getRowController().convertRowKeyToRowView(finst);

        // -1 means the row is not in the current view; false is returned and nothing is repainted.
        if (row==-1) return false;

        // Repaints only the obj cell's rectangle, without intercell spacing, after mapping the
        // model column to its view position.
        table.repaint(table.getCellRect(row,table.convertColumnIndexToView(INSTANCES_OBJ_COL_NAME_Index),false));

        return true;
    }

    /**
     * Clear observing images.
     */
    public void clearMultiObserverImageIcons()
    {
        // Runs only with managed observation, and only once: the fields are nulled afterwards, so
        // a second call finds GIF_ALS null and does nothing.
        if (GIF_ALS!=null && manageIconObserving) {
            GIF_NOALSNOERRS.clear();
             GIF_NOALSNOERRS =null;
            GIF_ALS.clear();
             GIF_ALS =null;
            GIF_ERRS.clear();
             GIF_ERRS =null;

            GIF_ALS_SHOW.clear();
             GIF_ALS_SHOW =null;
            GIF_ERRS_SHOW.clear();
             GIF_ERRS_SHOW =null;

            GIF_ALS_HIDE_ERRS_HIDE.clear();
             GIF_ALS_HIDE_ERRS_HIDE =null;
            GIF_ALS_SHOW_ERRS_HIDE.clear();
             GIF_ALS_SHOW_ERRS_HIDE =null;
            GIF_ALS_HIDE_ERRS_SHOW.clear();
             GIF_ALS_HIDE_ERRS_SHOW =null;
            GIF_ALS_SHOW_ERRS_SHOW.clear();
             GIF_ALS_SHOW_ERRS_SHOW =null;
        }
    }



    /**
     * Called at click-on-ALS/ERRS-icon.
     *
     * @param amb
     * @param point
     * @param inst
     * @param tool
     */
    public void handleIconClick(JLabel amb, Point point, Instance inst, StgyMonitorToolFrame tool)
    {
        // point is in label coordinates and is shifted in place into icon coordinates, so the
        // caller's Point changes. All horizontal slack counts as space left of the icon and half
        // the vertical slack as space above. For a 40x20 label and a 32x14 icon, leftWidth is 8
        // and topHeight 3. A click at (30,5) becomes (22,2), in the right part's top half, and
        // opens alerts when the icon has any.
        if (point==null) return ;
        Icon ico=amb.getIcon();
        // The icon with no alerts and no errors has no action.
        if (ico==GIF_NOALSNOERRS) return ;

        int leftWidth=amb.getSize().width-amb.getIcon().getIconWidth();             // left-blank size
        int topHeight=(amb.getSize().height-amb.getIcon().getIconHeight()) >> 1;

        // Clicks left of, above or below the icon do nothing; a y equal to the icon's bottom edge
        // still passes.
        if (point.x<leftWidth) return ;        // click on left-blank, no operation
        if (point.y<topHeight) return ;
        if (point.y>topHeight+amb.getIcon().getIconHeight()) return ;

        point.x-=leftWidth; if (point.x<0) point.x=0;   // shift it into the image-icon
        point.y-=topHeight; if (point.y<0) point.y=0;

        // Right of x 16, a click opens the full list, split at y 7 into alerts above and errors
        // below, and only if the shown icon includes that kind.
        if (point.x>16) {
            if (point.y<7) {    // top half
                // show alarms
                if (ico==GIF_ALS || ico==GIF_ALS_SHOW || ico==GIF_ALS_HIDE_ERRS_HIDE
                        || ico==GIF_ALS_SHOW_ERRS_HIDE || ico==GIF_ALS_HIDE_ERRS_SHOW
                        || ico==GIF_ALS_SHOW_ERRS_SHOW) {
                    tool.getMoniStatic().openAlerts(inst,tool, true);
                }
            }
            else {
                // show errors
                if (ico==GIF_ERRS || ico==GIF_ERRS_SHOW || ico==GIF_ALS_HIDE_ERRS_HIDE
                        || ico==GIF_ALS_SHOW_ERRS_HIDE || ico==GIF_ALS_HIDE_ERRS_SHOW
                        || ico==GIF_ALS_SHOW_ERRS_SHOW) {
                    tool.getMoniStatic().openErrors(inst,tool, true);
                }
            }
        }
        else {
            // The left part instead expands a kind that is present but hidden; icons with every
            // present kind already shown do nothing here.
            if (ico==GIF_ALS || ico==GIF_ALS_HIDE_ERRS_SHOW) {
                tool.getMoniStatic().expandAlerts(inst);
            }
            else if (ico==GIF_ERRS || ico==GIF_ALS_SHOW_ERRS_HIDE) {
                tool.getMoniStatic().expandErrors(inst);
            }
            else if (ico==GIF_ALS_HIDE_ERRS_HIDE) {
                // With both kinds hidden, half the icon height decides: for a 14-pixel icon, y 0
                // to 6 expands alerts and y 7 and up expands errors.
                if (point.y<amb.getIcon().getIconHeight()>>1) {
                    tool.getMoniStatic().expandAlerts(inst);
                }
                else {
                    tool.getMoniStatic().expandErrors(inst);
                }
            }

        }
    }

    /**
     * Called at click-on-ALS/ERRS-icon.
     *
     * @param amb
     * @param point
     * @param tz
     * @param tool
     */
    public void handleIconClick(JLabel amb, Point point, SplitTable tz, StgyMonitorToolFrame tool)
    {
        // Same geometry and choices as the Instance overload, also changing the caller's point,
        // but it acts on a SplitTable, and openAlerts/openErrors take no third argument.
        if (point==null) return ;
        Icon ico=amb.getIcon();
        if (ico==GIF_NOALSNOERRS) return ;

        // Same offsets as the other overload: all width slack to the left, half the height slack
        // above.
        int leftWidth=amb.getSize().width-amb.getIcon().getIconWidth();             // left-blank size
        int topHeight=(amb.getSize().height-amb.getIcon().getIconHeight()) >> 1;

        if (point.x<leftWidth) return ;        // click on left-blank, no operation
        if (point.y<topHeight) return ;
        if (point.y>topHeight+amb.getIcon().getIconHeight()) return ;

        point.x-=leftWidth; if (point.x<0) point.x=0;   // shift it into the image-icon
        point.y-=topHeight; if (point.y<0) point.y=0;

        // Beyond x 16, the lists open split at y 7; otherwise a hidden kind is expanded.
        if (point.x>16) {
            if (point.y<7) {    // top half
                // show alarms
                if (ico==GIF_ALS || ico==GIF_ALS_SHOW || ico==GIF_ALS_HIDE_ERRS_HIDE
                        || ico==GIF_ALS_SHOW_ERRS_HIDE || ico==GIF_ALS_HIDE_ERRS_SHOW
                        || ico==GIF_ALS_SHOW_ERRS_SHOW) {
                    tool.getMoniStatic().openAlerts(tz,tool);
                }
            }
            else {
                // show errors
                if (ico==GIF_ERRS || ico==GIF_ERRS_SHOW || ico==GIF_ALS_HIDE_ERRS_HIDE
                        || ico==GIF_ALS_SHOW_ERRS_HIDE || ico==GIF_ALS_HIDE_ERRS_SHOW
                        || ico==GIF_ALS_SHOW_ERRS_SHOW) {
                    tool.getMoniStatic().openErrors(tz,tool);
                }
            }
        }
        else {
            if (ico==GIF_ALS || ico==GIF_ALS_HIDE_ERRS_SHOW) {
                tool.getMoniStatic().expandAlerts(tz);
            }
            else if (ico==GIF_ERRS || ico==GIF_ALS_SHOW_ERRS_HIDE) {
                tool.getMoniStatic().expandErrors(tz);
            }
            else if (ico==GIF_ALS_HIDE_ERRS_HIDE) {
                // Both hidden: the icon's upper half expands alerts, the lower half errors.
                if (point.y<amb.getIcon().getIconHeight()>>1) {
                    tool.getMoniStatic().expandAlerts(tz);
                }
                else {
                    tool.getMoniStatic().expandErrors(tz);
                }
            }

        }
    }

}
