/*
 * Adapts CBaseFrame so that it docks into a plain component: adding, removing and getting graphics
 * all act on the frame's component, and the frame starts out marked as opened.
 */
package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

public class PanelFrame extends CBaseFrame
{
public PanelFrame(boolean bForSDI)
	{
	super(bForSDI);
	m_bFrameOpened = true;
	}
protected void Add(Component com)
		{
		((Container)getComponent()).add(com);
		}
protected void AddToParent(Component com)
	{
	((Container)getComponent()).add(com, "West");
	}
protected void Remove(Component com)
	{
	((Container)getComponent()).remove(com);
	}
protected Graphics GetGraphics()
	{
	return(getComponent().getGraphics());
	}
}
