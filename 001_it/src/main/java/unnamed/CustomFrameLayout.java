package unnamed;

import java.awt.BorderLayout;

/** Layout of a CustomFrame's content: the frame's parts at the borders, its main part in the center. */
public class CustomFrameLayout extends BorderLayout {

    final CustomFrame frame;

    public CustomFrameLayout(CustomFrame frame) {
        super();
        this.frame = frame;
    }
}
