package it.brilevik.gatemarket.gui.dictionary.dictcomponent;

import java.awt.Rectangle;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Scrolls the dictionary tree from its visible position to the found node; at the end the node is
 * selected, so the table shows its rows.
 */
class TreeExpandAnimation implements LevelSetter {
    final DictionaryDataComponent owner;
    final double startX;
    final double targetX;
    final double startY;
    final double targetY;
    final double width;
    final double height;
    final JTree tree;
    final TreePath path;

    TreeExpandAnimation(DictionaryDataComponent panel, double startX1, double targetX1, double startY1, double targetY1,
            double width1, double height1, JTree tree1, TreePath path1) {
        owner = panel;
        startX = startX1;
        targetX = targetX1;
        startY = startY1;
        targetY = targetY1;
        width = width1;
        height = height1;
        tree = tree1;
        path = path1;
    }

    @Override
    public void setLevel(double level, boolean save) {
        Rectangle rect = new Rectangle();
        rect.setRect(DictionaryDataComponent.interpolate(startX, targetX, level),
                DictionaryDataComponent.interpolate(startY, targetY, level), width, height);
        tree.scrollRectToVisible(rect);
        if (save) {
            tree.setSelectionPath(path);
        }
    }
}
