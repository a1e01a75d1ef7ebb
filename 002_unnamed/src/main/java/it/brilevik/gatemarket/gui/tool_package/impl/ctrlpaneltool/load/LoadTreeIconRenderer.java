package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.load;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelTool;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TableTreeRenderer;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.jtreetable.TreeRowData;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * Chooses row icons from the node type kept in each row's attributes.
 */
public class LoadTreeIconRenderer extends TableTreeRenderer {

    public LoadTreeIconRenderer( TreeModel model ){
        super( model );
    }

    /**
     * Sets the renderer icons according to the node type stored in the row data.
     */
    @Override
    protected void decorateRenderer( DefaultTreeCellRenderer aRenderer, JTable table,
                                     TreeRowData rowData, DefaultMutableTreeNode node,
                                     boolean selected, boolean hasFocus, int row ){

        Object value = null;
        // Rows without data keep whatever icons the renderer already had.
        if( rowData == null )
            return;
        // The type is read from the row attributes, not from the tree node itself.
        value = rowData.getAttributes().get( CtrlPanelConstants.typeKey );

        // A row with no type key gets the root icon.
        if( value == null ){
            aRenderer.setOpenIcon( CtrlPanelTool.ICON_ROOT );
            aRenderer.setClosedIcon( CtrlPanelTool.ICON_ROOT );
            aRenderer.setLeafIcon( CtrlPanelTool.ICON_ROOT );
            return;
        }
        // Checks run in this order and stop at the first match; an unknown type leaves the icons
        // unchanged.
        if( value.equals( CtrlPanelConstants.memberNodeKey )){
            aRenderer.setOpenIcon( CtrlPanelTool.ICON_MEMBER );
            aRenderer.setClosedIcon( CtrlPanelTool.ICON_MEMBER );
            aRenderer.setLeafIcon( CtrlPanelTool.ICON_MEMBER );
            return;
        }
        if( value.equals( CtrlPanelConstants.userNodeKey )){
            aRenderer.setOpenIcon( CtrlPanelTool.ICON_USER );
            aRenderer.setClosedIcon( CtrlPanelTool.ICON_USER );
            aRenderer.setLeafIcon( CtrlPanelTool.ICON_USER );
            return;
        }
        if( value.equals( CtrlPanelConstants.serverNodeKey )){
            aRenderer.setOpenIcon( CtrlPanelTool.ICON_SERVER );
            aRenderer.setClosedIcon( CtrlPanelTool.ICON_SERVER );
            aRenderer.setLeafIcon( CtrlPanelTool.ICON_SERVER );
            return;
        }
        if( value.equals( CtrlPanelConstants.servicesMktKey )){
            aRenderer.setOpenIcon( CtrlPanelTool.ICON_SERVICE_MARKET );
            aRenderer.setClosedIcon( CtrlPanelTool.ICON_SERVICE_MARKET );
            aRenderer.setLeafIcon( CtrlPanelTool.ICON_SERVICE_MARKET );
            return;
        }
    }

    /**
     * Returns background color in detail mode.
     *
     * @param table    the <code>JTable</code>.
     * @param rowData  the row data
     * @param node     the tree node of the row
     * @param selected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row      the row of the cell to render
     * @return the background color.
     */
    @Override
    protected Color backgroundColorFor( JTable table,
                                        TreeRowData rowData, DefaultMutableTreeNode node,
                                        boolean selected, boolean hasFocus, int row){
        // Matches the cell renderer's colours so the tree column blends with the other columns.
        if( selected )
            return table.getSelectionBackground();
        else
            return Color.WHITE;
    }

    /**
     * Returns foreground color in detail mode.
     *
     * @param table    the <code>JTable</code>.
     * @param rowData  the row data
     * @param node     the tree node of the row
     * @param selected true if cell is selected
     * @param hasFocus true if cell has focus
     * @param row      the row of the cell to render
     * @return foreground color.
     */
    @Override
    protected Color foregroundColorFor( JTable table,
                               TreeRowData rowData, DefaultMutableTreeNode node,
                               boolean selected, boolean hasFocus, int row){
        // Null leaves the foreground to the base renderer.
        return null;
    }

}
