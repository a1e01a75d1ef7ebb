package unnamed;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.geom.Area;

/**
 * ComboEditUtil's worker: reads each screen's bounds and insets once, and the area they cover together.
 */
class BackgroundThread extends Thread {

    public void run() {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        Area area = new Area();
        Rectangle[] rects = new Rectangle[devices.length];
        Insets[] insets = new Insets[devices.length];
        for (int i = 0; i < devices.length; i++) {
            GraphicsConfiguration gc = devices[i].getDefaultConfiguration();
            rects[i] = gc.getBounds();
            insets[i] = Toolkit.getDefaultToolkit().getScreenInsets(gc);
            area.add(new Area(rects[i]));
        }
        ComboEditUtil.screenRects = rects;
        ComboEditUtil.screenInsetList = insets;
        ComboEditUtil.screenArea = area;
    }
}
