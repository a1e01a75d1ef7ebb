/*
 * Lays out a spinner and an "apply all" checkbox in a left-aligned row, with a small red status
 * label underneath. Every constructor runs init, which sets its own BorderLayout, so any layout
 * passed in is replaced. The three components are public fields that callers read and update
 * directly.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;

public class SpinnerStatusPanel extends JPanel {
    
/** Creates a new instance of SpinnerStatusPanel */
    
    public SpinnerStatusPanel() {
        super();
        this.init();
    }
    
    public SpinnerStatusPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
        this.init();
    }
    
    public SpinnerStatusPanel(LayoutManager layout) {
        super(layout);
        this.init();
    }
    
    public SpinnerStatusPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
        this.init();
    }
    
    private void init() {
        this.spinner = new JSpinner();
        this.applyAll = new JCheckBox();
        this.lStatus = new JLabel();
        // Fixed at 60x16 pixels whatever the label text, so longer status messages may be cut off.
        this.lStatus.setPreferredSize(new Dimension(60, 16));
        // Derived from the panel's current font at construction time, so later font changes on the
        // panel do not reach this label.
        Font font = this.getFont().deriveFont(Font.BOLD, 10.0F);
        this.lStatus.setFont(font);
        this.lStatus.setForeground(Color.RED);
        
        this.setLayout(new BorderLayout());
        JPanel rightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        rightPanel.add(this.spinner);
        rightPanel.add(this.applyAll);
        this.add(rightPanel, BorderLayout.CENTER);
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(this.lStatus , BorderLayout.CENTER);
        // A 5-pixel strut west of the label indents the status text from the panel edge.
        leftPanel.add(Box.createHorizontalStrut(5) , BorderLayout.WEST);
        this.add(leftPanel, BorderLayout.SOUTH);
    }
    
    public JSpinner spinner;
    public JCheckBox applyAll;
    public JLabel lStatus;
    
}
