/*
 * Holds a dock window with an adjustment, a sub-index and a size, all filled in by callers.
 */
package dsx.JDockFloatPro;

class LocationInfo
{
public DockFloatWindow pbar;
protected int iadjust;
protected int isubindex;
public SIZE size = new SIZE();

public LocationInfo(){}

}
