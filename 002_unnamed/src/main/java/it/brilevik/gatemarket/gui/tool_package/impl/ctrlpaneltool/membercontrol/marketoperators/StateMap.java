package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.membercontrol.marketoperators;

import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.CtrlPanelConstants;

import java.util.Map;

import unnamed.CheckBoxSelection;

/**
 * The switches of a row of the market operators table: "Active" for members and operators, and
 * "Logged" for operators. A status such as "Inactive" or "Logoff" sets the switches it implies.
 * While a request for the row is pending the switches are disabled.
 */
public class StateMap extends CheckBoxSelection
{
    public static final String[] initialStates = { CtrlPanelConstants.active };
    public static final String[] defaultStates = { CtrlPanelConstants.active, CtrlPanelConstants.logged };

    private boolean enabled = true;

    public StateMap(String[] states)
    {
        super(states);
    }

    /**
     * Sets a switch, or the switches a status implies: "Inactive" clears Active, "Logoff" clears
     * Logged. An active or inactive operator is logged in, and a login or logoff leaves it inactive.
     */
    public void setState(String state, boolean selected)
    {
        boolean inactive = CtrlPanelConstants.inactive.equals(state);
        if (inactive || CtrlPanelConstants.logoff.equals(state))
        {
            state = inactive ? CtrlPanelConstants.active : CtrlPanelConstants.logged;
            selected = !selected;
        }
        if (!selections.containsKey(state))
            return;
        selections.put(state, Boolean.valueOf(selected));
        if (state.equals(CtrlPanelConstants.logged) && selections.containsKey(CtrlPanelConstants.active))
            selections.put(CtrlPanelConstants.active, Boolean.FALSE);
        else if ((selected || inactive) && selections.containsKey(CtrlPanelConstants.logged))
            selections.put(CtrlPanelConstants.logged, Boolean.TRUE);
        changed = true;
    }

    /**
     * A switch toggled by the user: any combination is allowed, the model sends the request.
     */
    @Override
    public boolean setChecked(String id, boolean checked)
    {
        selections.put(id, Boolean.valueOf(checked));
        changed = true;
        return true;
    }

    public boolean getSelected(String state)
    {
        return isSelected(state);
    }

    /**
     * @return each switch name with its Boolean state
     */
    public Map getStates()
    {
        return selections;
    }

    public void enable(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * @return whether the switch can be used now: the row has it and no request is pending
     */
    public boolean isStateSet(String state)
    {
        return enabled && selections.containsKey(state);
    }
}
