/*
 * TitledBorder tied to a CompanySupervisorFrame. Each constructor mirrors one of TitledBorder's
 * and stores the frame, and setTitle repaints that frame after changing the text so the new title
 * is drawn.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class SupervisorTitledBorder extends TitledBorder {

   /**
    * Used only by setTitle, to repaint after a title change.
    */
   final CompanySupervisorFrame frame;

   public SupervisorTitledBorder(CompanySupervisorFrame frame, Border border) {
      super(border);
      this.frame = frame;
   }

   public SupervisorTitledBorder(CompanySupervisorFrame frame, Border border, String title) {
      super(border, title);
      this.frame = frame;
   }

   public SupervisorTitledBorder(CompanySupervisorFrame frame, Border border, String title, int titleJustification, int titlePosition) {
      super(border, title, titleJustification, titlePosition);
      this.frame = frame;
   }

   public SupervisorTitledBorder(CompanySupervisorFrame frame, Border border, String title, int titleJustification, int titlePosition, Font titleFont) {
      super(border, title, titleJustification, titlePosition, titleFont);
      this.frame = frame;
   }

   public SupervisorTitledBorder(CompanySupervisorFrame frame, String title) {
      super(title);
      this.frame = frame;
   }

   public SupervisorTitledBorder(CompanySupervisorFrame frame, Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor) {
      super(border, title, titleJustification, titlePosition, titleFont, titleColor);
      this.frame = frame;
   }

   /**
    * The whole frame is repainted, not just the bordered component. A null frame given to a
    * constructor makes this call throw a NullPointerException.
    */
   @Override
   public void setTitle(String title) {
      super.setTitle(title);
      this.frame.repaint();
   }
}
