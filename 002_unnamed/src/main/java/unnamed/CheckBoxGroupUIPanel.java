/*
 * Check box group panel marked as a UIResource, with no added behaviour.
 */
package unnamed;

import javax.swing.plaf.UIResource;

public class CheckBoxGroupUIPanel extends CheckBoxGroupPanel implements UIResource
{
}
