/*
 * Draws each row of a color list as one reused panel: a bordered 20-pixel swatch followed by the
 * entry's name. For each row it sets the name, chooses a striped or selected background, then asks
 * the list's model for the color stored under the item's key and whether swatches use a gradient.
 * The list's model must be a ColorListModel and every value a ColorItem, since both are cast
 * without checks.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;


class ColorCellRenderer implements ListCellRenderer {

    private JLabel nameLabel;
    private GradientLabel colorSwatch;
    public final static int SWATCH_SIZE = 20;

    /**
     * The same panel is returned for every row, so each call must reset the text, background and
     * swatch rather than rely on what the previous row left behind.
     */
    private Component component;
    private ContainerSettings containerSettings;

    public ColorCellRenderer(ContainerSettings containerSettings) {

        this.containerSettings = containerSettings;

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));

        colorSwatch = new GradientLabel();

        Dimension dim = new Dimension(SWATCH_SIZE, SWATCH_SIZE);

        colorSwatch.setBorder(BorderFactory.createLineBorder(UIManager.getColor("TitledBorder.titleColor")));
        colorSwatch.setMaximumSize(dim);
        colorSwatch.setPreferredSize(dim);
        colorSwatch.setSize(dim);
        colorSwatch.setOpaque(true);

        panel.add(colorSwatch);

        nameLabel = new JLabel();
        nameLabel.setOpaque(false);
        nameLabel.setFont(containerSettings.getFont());
        nameLabel.setHorizontalAlignment(JLabel.LEFT);

        panel.add(nameLabel);

        this.component = panel;
    }


    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
        Color color = null;


        ColorListModel model = (ColorListModel) list.getModel();

        ColorItem item = (ColorItem) value;
        nameLabel.setText(item.visibleName);

        // Rows alternate by index: index 3 gives 3 % 2 = 1 and takes the odd-row color. The
        // selection color set just below replaces either stripe.
        if ( (index % 2 ) == 0) {
            component.setBackground(UIManager.getColor("Table.background"));
        } else {
            component.setBackground(UIManager.getColor("Table.oddCellBackground"));
        }

        if (isSelected) {
            component.setBackground(UIManager.getColor("Table.selectionBackground"));
        }


        if (item == null) {
            return null;
       }


       color = model.getColor(item.colorKey);

       colorSwatch.setGradient(model.isGradient());

       colorSwatch.setBackground(color);


    return component;
    }

}
