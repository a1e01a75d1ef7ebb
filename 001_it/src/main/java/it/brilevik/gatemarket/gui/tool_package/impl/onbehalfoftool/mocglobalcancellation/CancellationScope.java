/*
 * Four cancellation scopes. copyValues returns a fresh array that callers may change, and fromName
 * throws IllegalArgumentException for an unknown name.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

enum CancellationScope {
    by,
    account,
    group,
    canc;

    public static CancellationScope[] copyValues()
    {
        return values().clone();
    }

    public static CancellationScope fromName(String name)
    {
        return Enum.valueOf(CancellationScope.class, name);
    }

}
