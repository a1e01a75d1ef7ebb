/*
 * Graph view for a portfolio's margin limit. It takes the component at the south of GraphView's
 * BorderLayout, puts it into a new vertical panel with a centred note below it, and moves the
 * toolbar style onto that panel.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.GraphView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MarginGraphView extends GraphView {

	 public MarginGraphView() {   
		 // The cast needs GraphView to use a BorderLayout; any other layout manager makes it throw
		 // ClassCastException.
		 BorderLayout mgr = (BorderLayout)getLayout();
		 
		 JComponent progressBar = (JComponent)mgr.getLayoutComponent(BorderLayout.SOUTH);
		 // This only unregisters the component from the layout manager; adding it to bottomPanel
		 // below then takes it out of this container, because a Swing component has one parent.
		 mgr.removeLayoutComponent(progressBar);
		 
		 JPanel bottomPanel = new JPanel();
	     bottomPanel.setLayout(new BoxLayout(bottomPanel, BoxLayout.PAGE_AXIS));
	     bottomPanel.add(progressBar);
		 String note = "The amount of initial margins, calculated on the basis of the algorithms and parameters used by the CCP,"
	                   + " are not binding for Northbank Clearing.";
		 JLabel label = new JLabel(note);
		 label.setOpaque(false);
		 label.setForeground(Color.BLACK);
		 
		 JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		 panel.add(label);
		 panel.setOpaque(false);
		
	     bottomPanel.add(panel);
	     add(bottomPanel, BorderLayout.SOUTH);
		 
		 /* Because the bottom panel is replaced, the toolbar style
		  * moves from the original component to the new bottom panel. */
		 LSEGLafControl.get().removeStyle(progressBar, ":lseglaf:ToolBar");
		 progressBar.setOpaque(false);
		 LSEGLafControl.get().setStyle(bottomPanel, ":lseglaf:ToolBar");
	 }
	
	 
}
