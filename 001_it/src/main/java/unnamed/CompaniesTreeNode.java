/*
 * Tree node that shows a companies icon in two sizes and uses its user object as label text. Both
 * icons are static, so every instance shares one loaded image and one 16x16 scaled copy; the
 * constructors only pass their arguments on to IconTreeNode.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Tree node showing the companies icon and its user object as text.
 */
public class CompaniesTreeNode extends IconTreeNode {
        private static ImageIcon bigIcon = (ImageIcon) ResourceLoader.getProperty(toolID, "gif_COMPANIES");
        /**
         * Must stay below bigIcon, because static initializers run top to bottom and this one
         * reads bigIcon's image.
         */
        private static ImageIcon smallIcon = new ImageIcon(bigIcon.getImage().getScaledInstance(16, 16, Image.SCALE_SMOOTH));

        @Override
        public ImageIcon getSmallIcon() {
                return smallIcon;
        }

        @Override
        public ImageIcon getBigIcon() {
                return bigIcon;
        }

        @Override
        public String getText() {
                // Throws ClassCastException when the user object is not a String; null passes
                // through as null.
                return (String)getUserObject();
        }

        public CompaniesTreeNode() {
                super();
        }
        
        public CompaniesTreeNode(Object userObject) {
                super(userObject);
        }
        
        public CompaniesTreeNode(Object userObject, boolean allowsChildren) {
                super(userObject, allowsChildren);
        }
}
