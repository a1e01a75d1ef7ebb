/*
 * Maps each mouse move to a document position and asks the pane to highlight the character element
 * there when it carries an HTML anchor, or to reset the link otherwise. The pane's document must
 * be an HTMLDocument, or the cast fails.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Highlights the link under the mouse or resets it when the mouse is not over a link.
 */
class HyperlinkHoverListener implements MouseMotionListener {
	final HyperlinkTextPane pane;

	HyperlinkHoverListener(HyperlinkTextPane textPaneLIstener){
		this.pane = textPaneLIstener;
	}

	public void mouseDragged(MouseEvent e){}

	public void mouseMoved(MouseEvent e){
		Point p = new Point(e.getX(),e.getY());
		int pos = pane.viewToModel(p);
		// A negative position (no model position for the point) leaves the current highlight
		// unchanged.
		if(pos >= 0){
			HTMLDocument hdoc = (HTMLDocument) pane.getDocument();
			Element elem = hdoc.getCharacterElement(pos);
			if(elem != null){
				AttributeSet attributes = elem.getAttributes();
				// Text inside a link carries the A tag as an attribute whose value is the anchor's
				// attribute set; null means plain text.
				AttributeSet anchor = (AttributeSet) attributes.getAttribute(HTML.Tag.A);
				if(anchor != null){
					pane.highlightLink(elem);
				}
				else
					pane.resetLink();
			}
		}
	}
}
