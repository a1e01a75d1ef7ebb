package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;

/**
 * A floating window beside an order panel's toggle button (its trigger or market properties):
 * undecorated, owned by the panel's window, shown while the button is down. Its holder is told
 * when the content changes or the window shows; the visibility listener when it shows or hides.
 */
public class LocationWindow implements CollapsibleComponent {

	private JDialog dialog;
	private JComponent content;
	private boolean collapsed = true;
	private CollapseToggleButton toggleButton;
	private PanelStateListener holder;
	private VisibilityListener visibilityListener;

	public void setToggleButton(CollapseToggleButton toggleButton) {
		this.toggleButton = toggleButton;
	}

	public void setHolder(PanelStateListener holder) {
		this.holder = holder;
	}

	public void setVisibilityListener(VisibilityListener visibilityListener) {
		this.visibilityListener = visibilityListener;
	}

	public JComponent getContent() {
		return content;
	}

	/** The window, once the button has found the panel's window; null before. */
	public Window getContentWindow() {
		return dialog;
	}

	/** Puts the component in the window; null empties it and closes the window. */
	public void setContent(JComponent comp) {
		JComponent old = content;
		content = comp;
		if (dialog != null) {
			dialog.getContentPane().removeAll();
			if (comp != null) {
				dialog.getContentPane().add(comp, BorderLayout.CENTER);
				dialog.pack();
			}
		}
		if (comp == null) {
			reset();
		}
		if (holder != null && old != comp) {
			holder.onComponentsChanged(comp, old);
		}
	}

	public void setComponent(JComponent comp) {
		setContent(comp);
	}

	/** Closes the window and lets its button up. */
	public void reset() {
		collapse();
		if (toggleButton != null && toggleButton.isSelected()) {
			toggleButton.setSelected(false);
		}
	}

	public void close() {
		collapse();
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
		toggleButton = null;
		holder = null;
		visibilityListener = null;
	}

	public void setParentWindow(Window parent) {
		if (dialog != null) {
			return;
		}
		if (parent instanceof Frame) {
			dialog = new JDialog((Frame) parent, false);
		} else if (parent instanceof Dialog) {
			dialog = new JDialog((Dialog) parent, false);
		} else {
			dialog = new JDialog();
		}
		dialog.setUndecorated(true);
		dialog.getContentPane().setLayout(new BorderLayout());
		if (content != null) {
			dialog.getContentPane().add(content, BorderLayout.CENTER);
			dialog.pack();
		}
	}

	public void setLocation(Point p) {
		if (dialog != null) {
			dialog.setLocation(p);
		}
	}

	public Dimension getPopupSize() {
		return dialog == null ? new Dimension() : dialog.getSize();
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	public void collapse() {
		if (collapsed) {
			return;
		}
		collapsed = true;
		if (dialog != null) {
			dialog.setVisible(false);
		}
		if (visibilityListener != null) {
			visibilityListener.setComponentVisible(false, content);
		}
	}

	public void expand() {
		if (!collapsed || dialog == null || content == null) {
			return;
		}
		collapsed = false;
		dialog.pack();
		if (toggleButton != null) {
			dialog.setLocation(toggleButton.getPopupLocation());
		}
		dialog.setVisible(true);
		if (holder != null) {
			holder.onDialogShown(dialog);
		}
		if (visibilityListener != null) {
			visibilityListener.setComponentVisible(true, content);
		}
	}
}
