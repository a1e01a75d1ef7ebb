/*
 * Scroll pane for one side of the split table. The constructor flag marks the left pane, which has
 * no vertical bar and passes wheel scrolling on to the right pane. init runs from the constructor,
 * so the empty border, custom horizontal bar UI, always-shown horizontal bar and minimum width are
 * in place before use. updateScrollPolicy later switches the horizontal policy.
 */
package it.brilevik.gatemarket.gui.ui.table.splittable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class SplitScrollPane extends JScrollPane{
	boolean left;
	final SplitTable splitTable;
	public SplitScrollPane(SplitTable splitTable, Component v, boolean left1){
		super(v);
		this.splitTable = splitTable;
		left = left1;
		this.init();
	}
	
	protected void processMouseWheelEvent(MouseWheelEvent wheelevent){
		if(left){
			SplitScrollPane rightPane = (SplitScrollPane)splitTable.getRightComponent();
			// Forwarding happens only for a left pane, and only when the right pane exists,
			// accepts wheel scrolling, the rotation is nonzero and its vertical bar is visible.
			// Otherwise the event is handled here.
			if(rightPane != null && rightPane.isWheelScrollingEnabled() && wheelevent.getWheelRotation() != 0){
				JScrollBar jscrollbar = rightPane.getVerticalScrollBar();
				if(jscrollbar != null && jscrollbar.isVisible()){
					MouseEvent mouseevent = wheelevent;
					// The event is converted to the right pane's coordinates before dispatch, and
					// the return keeps this pane from also handling it.
					rightPane.dispatchEvent(SwingUtilities.convertMouseEvent(this, mouseevent, rightPane));
					return;
				}
			}
		}
		super.processMouseWheelEvent(wheelevent);
	}

	private void init(){

		setBorder(BorderFactory.createEmptyBorder());
		JScrollBar jscrollbar = getHorizontalScrollBar();
		jscrollbar.setUI(new GSplitTableMScrollPaneClosure(this, jscrollbar));
		setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		if(left)
			setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		Dimension dimension = getMinimumSize();
		// Keeps the current minimum height but sets the width to the split table's minimum right
		// width, for both left and right panes.
		setMinimumSize(new Dimension(splitTable.getMinimumRightWidth(), dimension.height));
	}
		
	public void updateScrollPolicy(boolean asNeeded){
		int policy = asNeeded ? JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED : JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS;
		if(getHorizontalScrollBarPolicy() != policy){
			setHorizontalScrollBarPolicy(policy);
			// Layout reruns only when the policy actually changes, so repeated calls with the same
			// flag do no work.
			doLayout();
		}
	}
	
	public void destroy(){}

}
