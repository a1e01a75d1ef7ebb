package it.brilevik.trsp.com.net.http.adm;

import java.awt.Insets;

import javax.swing.JButton;

/**
 * Button whose padding is always taken from admin.insets, so changing that field changes every
 * instance on its next layout.
 */
class PaddedButton extends JButton {

    final Admin admin;

    PaddedButton(Admin admin, String c) {
        super(c);

        this.admin = admin;
    }

    @Override
    public Insets getInsets() {
        return(admin.insets);
    }
}
