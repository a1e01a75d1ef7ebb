/*
 * Renders tree nodes whose user objects are TreeItems. Expandable items show their text, with
 * market ids and the first part of member lists replaced by product descriptions. Leaves show a
 * "label: value" pair, and the background depends on the item's status. The item of the last
 * rendered node is kept in a field, and the colour lookup reads it from there.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.FieldLabels;

/**
 * Custom renderer for the risk components tree view.
 */
public class RiskTreeCellRenderer extends DefaultTreeCellRenderer {
    
    private TreeItem item;
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object node, boolean isSelected,
            boolean isExpanded, boolean isLeaf, int row, boolean hasFocus) {

        JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, node, isSelected, isExpanded, isLeaf, row, hasFocus);
        // Assumes each node is a DefaultMutableTreeNode; a null user object keeps the label as the
        // superclass configured it.
        this.item = (TreeItem) ((DefaultMutableTreeNode) node).getUserObject();
        String text;
        
        if (item != null) {
            if (item.isExpandable()) {
                if (item.getKey().equals("MarketId")) {
                    text = translateCode(item.getText());
                } else if (item.getKey().equals("MembersList")) {
                    // For example, "01,ABC" becomes the description of product 01 followed by " -
                    // ABC". Text without exactly one comma is shown unchanged.
                    String[] parts = item.getText().split(",");
                    if (parts.length != 2) {
                        text = item.getText();
                    } else {
                        String part1 = translateCode(parts[0]);
                        text = part1 + " - " + parts[1];
                    }
                    
                } else {
                    text = item.getText();
                }
                label.setIcon(null);
            } else if (isLeaf) {
                text = String.format("%s: %s", FieldLabels.getLabel(item.getKey()), FieldLabels.getValue(item.getKey(), item.getText()));
                label.setIcon(null);
            } else {
                // An item that is neither expandable nor a leaf keeps the superclass icon.
                text = item.getText();
            }
            
            label.setText(text);
            
        }
        
        return label;
    }

    @Override
    public Color getBackgroundNonSelectionColor() {
        Color color;
        // With no item, the empty state falls through to the default colour.
        final String state = item != null ? item.getStatus() : "";
        
        switch (state) {
        case "D":
            color = Color.YELLOW;
            break;
        case "E":
            color = Color.RED;
            break;
        default:
            color = super.getBackgroundNonSelectionColor();
            break;
        }
        
        return color;
    }

    /**
     * Returns the product description, or the code itself when the data store finds no product.
     */
    protected String translateCode(String code) {
        final it.brilevik.gatemarket.util.Market prod = ClearingDataStore.getInstance().findProduct(code);
        final String result;
        
        if (prod != null) {
            result = prod.getDescription();
        } else {
            result = code;
        }
        
        return result;
    }
    
}
