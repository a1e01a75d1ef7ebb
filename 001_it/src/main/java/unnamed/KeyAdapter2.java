package unnamed;

import java.awt.event.KeyAdapter;

/**
 * The key handler an instrument panel puts on its instrument combo's editor.
 */
class KeyAdapter2 extends KeyAdapter {
}
