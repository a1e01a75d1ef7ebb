/*
 * Titled border for the find dialog's direction panel; getBorderInsets ignores the component and
 * returns fixed insets of 15 top, 3 left and right, and 5 bottom.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.edit;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

class FindDirectionBorder extends TitledBorder {

    final FindDialog dialog;

    FindDirectionBorder(FindDialog afd, String title) {
        super(title);
        dialog = afd;
    }

    public Insets getBorderInsets(Component c) {
        return new Insets(15, 3, 5, 3);
    }

}
