package dsx.JDockFloatPro;

/**
 * Hears a DockFloatWindow being shown, hidden, or moved to another dock side (FLOAT when floated).
 */
public interface DockFloatListener
{
	public void shown();
	public void hidden();
	public void dockStyleChanged(int dock);
}
