/*
 * Renders each list row as a small colour swatch followed by the row's text, for lists backed by a
 * PropertyListModel. One panel holding both labels is built once and reconfigured on every call,
 * so rows differ only in the text, swatch colour and background set just before the panel is
 * returned. The swatch colour comes from the model's two maps: keyFor turns the row text into an
 * id, and that id looks up the Color property.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;

class ColorCellRenderer implements ListCellRenderer
{
   private JLabel nameLabel;
    private JLabel swatchLabel;
    public static final int SWATCH_SIZE = 20;
    private Component rowPanel;
    private ContainerSettings containerSettings;

    public ColorCellRenderer( ContainerSettings containerSettings_ )
    {
        containerSettings = containerSettings_;
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT));
        swatchLabel = new JLabel();
        // FlowLayout sizes its children by preferred size, so the preferred size is what keeps the
        // swatch a fixed 20 by 20 square.
        Dimension swatchDimension =
            new Dimension(SWATCH_SIZE, SWATCH_SIZE);
        swatchLabel.setMaximumSize(swatchDimension);
        swatchLabel.setPreferredSize(swatchDimension);
        swatchLabel.setSize(swatchDimension);
        swatchLabel.setBorder(new LineBorder(Color.BLACK));
        swatchLabel.setOpaque(true);
        panel.add(swatchLabel);
        nameLabel = new JLabel();
        // Left transparent so that the background chosen for each row shows behind the text.
        nameLabel.setOpaque(false);
        nameLabel.setFont( containerSettings.getFont() );
        nameLabel.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(nameLabel);
        rowPanel = panel;
    }
    public Component getListCellRendererComponent(
        JList list,
        Object value,            // value to display
        int index,               // cell index
        boolean isSelected,      // is the cell selected
        boolean cellHasFocus)    // the list and the cell have the
                                 // focus
    {
        // The list's model has to be a PropertyListModel; any other model fails this cast.
        PropertyListModel model =
            (PropertyListModel) list.getModel();
        String name = (String) value;
        nameLabel.setText(name);
        // Even rows are white and odd rows light grey, e.g. index 3 gives grey; a selected row
        // then overrides either colour.
        if (index % 2 == 0)
            rowPanel.setBackground(Color.WHITE);
        else
            rowPanel.setBackground(Color.LIGHT_GRAY);
        if (isSelected)
        {
            rowPanel.setBackground(UIManager.getDefaults().
                getColor("List.selectionBackground"));
        }
        // A null name is drawn as a row with no text and no swatch colour.
        if (name == null)
        {
            swatchLabel.setBackground(null);
            return rowPanel;
        }
        Object id = model.keyFor(name);
        Color c = (Color) model.getProperty(id);
        swatchLabel.setBackground(c);
        return rowPanel;
    }
}
