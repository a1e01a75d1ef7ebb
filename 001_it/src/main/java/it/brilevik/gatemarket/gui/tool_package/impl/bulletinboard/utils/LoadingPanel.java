/*
 * Panel holding one bold, centred label coloured like a tooltip, laid out in a BorderLayout with
 * 5-pixel gaps and a raised bevel border. The label field stays null until init runs, and
 * CenteredLabelOverlay sets its text and size after that.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

class LoadingPanel extends JPanel {

    final CenteredLabelOverlay overlay;
    public JLabel label;

    LoadingPanel(CenteredLabelOverlay overlay) {
        super();
        this.overlay = overlay;
    }

    public void init() {
        setLayout(new BorderLayout(5, 5));
        this.add(createLabel(), BorderLayout.CENTER);
        setBorder(BorderFactory.createRaisedBevelBorder());
    }

    private JProgressBar createProgressBar() {
        final JProgressBar bar = new JProgressBar(JProgressBar.HORIZONTAL);
        bar.setIndeterminate(true);
        return bar;
    }

    private JLabel createLabel() {
        label = new JLabel();
        // A JLabel only paints its background when it is opaque, so without this the tooltip
        // background colour would not show.
        label.setOpaque(true);
        label.setBackground(UIManager.getColor("ToolTip.background"));
        label.setForeground(UIManager.getColor("ToolTip.foreground"));
        Font font = label.getFont().deriveFont(Font.BOLD);
        label.setFont(font);
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setHorizontalTextPosition(JLabel.CENTER);
        return label;
    }
}
