package it.brilevik.gatemarket.gui.util.laf.ui;

import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalFileChooserUI;

import sun.swing.FilePane;

/**
 * File chooser delegate whose list and details views, selection state and double click handling
 * are open to its file pane accessor (ChooserUIAccessor) and indent icon in this package.
 */
public class CustomMetalFileChooserUI extends MetalFileChooserUI {

    /** Whether the chooser fills its views from the platform's shell folders. */
    boolean useShellFolder;

    public CustomMetalFileChooserUI(JFileChooser fc) {
        super(fc);
    }

    @Override
    public void installComponents(JFileChooser fc) {
        useShellFolder = FilePane.usesShellFolder(fc);
        super.installComponents(fc);
    }

    @Override
    protected JPanel createList(JFileChooser fc) {
        return super.createList(fc);
    }

    @Override
    protected JPanel createDetailsView(JFileChooser fc) {
        return super.createDetailsView(fc);
    }

    @Override
    protected boolean isDirectorySelected() {
        return super.isDirectorySelected();
    }

    @Override
    protected File getDirectory() {
        return super.getDirectory();
    }

    @Override
    protected MouseListener createDoubleClickListener(JFileChooser fc, JList<?> list) {
        return super.createDoubleClickListener(fc, list);
    }
}
