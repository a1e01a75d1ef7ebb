package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTextPane;
import javax.swing.text.Element;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.html.HTML;

/**
 * A subclass of JTextPane that makes hypertext clickable.
 * Hyperlink elements are characterized by the href attribute; the cursor
 * turns into a hand while it is over one of them.
 *
 */
public class HyperLinkTextPane extends JTextPane {
  private Cursor normalCursor;
  private Cursor handCursor;
  // ---------------------
  private Style styleDef;
  private Style styleHyperlnk;
  
  Element hyperLinkElement;
  HyperLinkListener hyperLinkListener;

  public HyperLinkTextPane() {
    super();
    
    normalCursor = this.getCursor();
    handCursor = new Cursor(Cursor.HAND_CURSOR);
    //
    setEditable(false);
    
    StyledDocument doc = (StyledDocument)this.getDocument();
    
    this.styleDef = doc.addStyle("default", null);
    // Set tab size
    int tabSize = this.getFontMetrics(new Font("Dialog", Font.PLAIN, 10)).charWidth('a') * 4;
    // Only 20 stops are defined, so tabs beyond the last stop fall back to the default tab
    // behaviour.
    TabStop [] tabs = new TabStop[20];
    for(int i=0; i<tabs.length; i++) tabs[i] = new TabStop(i * tabSize);
    StyleConstants.setTabSet(styleDef, new TabSet(tabs));

    StyleConstants.setFontFamily(styleDef, "Dialog");
    StyleConstants.setItalic(styleDef, false);
    StyleConstants.setBold(styleDef, false);
    StyleConstants.setFontSize(styleDef, 12);
    StyleConstants.setForeground(styleDef, Color.BLACK);

    this.styleHyperlnk = doc.addStyle("lnk", styleDef); // Create style derived from the default one
    StyleConstants.setUnderline(styleHyperlnk, true);
    StyleConstants.setForeground(styleHyperlnk, Color.BLUE);
    // Any text in this style carries a non-empty href attribute, and that is what
    // updateHoverCursor uses to spot a link.
    styleHyperlnk.addAttribute(HTML.Attribute.HREF, "anUrl");

    this.setLogicalStyle (styleDef);

    addMouseMotionListener(new HyperLinkMouseMotionListener(this));
    addMouseListener(new HyperLinkMouseListener(this));
    }
  
  public void setHyperLinkListener(HyperLinkListener listener) {
    this.hyperLinkListener = listener;
    }
  
  /**
   * Update the cursor icon.
   * The element under the mouse is an hyperlink if it has a non-empty
   * "href" attribute; it is then kept in hyperLinkElement, otherwise
   * hyperLinkElement is set to null.
   */  
  final void updateHoverCursor(MouseEvent e) {
    int pos = viewToModel(new Point(e.getX(), e.getY()));
    // A negative position means no model position, so both the cursor and hyperLinkElement are
    // left unchanged.
    if(pos < 0) return;
    
    StyledDocument doc = (StyledDocument)getDocument();
    this.hyperLinkElement = doc.getCharacterElement(pos);
    
    String href = (String)hyperLinkElement.getAttributes().getAttribute(HTML.Attribute.HREF);
    // Only a non-empty href counts as a link; otherwise the stored element is cleared.
    if(href == null || href.length() == 0) 
    // Element refers to no link
      this.hyperLinkElement = null;
    
    // Link?
    // Change cursor accordingly
    if (this.hyperLinkElement == null) {		    // Not a link
      // The cursor is set only when it differs, to avoid resetting it on every mouse move.
      if (!getCursor().equals(this.normalCursor)) {
        setCursor(this.normalCursor);
        }
      }
    else {							// Link
      if (!getCursor().equals(this.handCursor)) {
        setCursor (this.handCursor);
        }
      }      
    }
  
  public Style getStyleDef() {
    return this.styleDef;
    }
  
  public Style getStyleHyperlnk() {
    return this.styleHyperlnk;
    }
  }
