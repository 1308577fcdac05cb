/*
 * An owned window whose content pane is a SlenderPane built with the same style; setDockState
 * passes the docked flag to that pane.
 */
package dsx.JDockFloatPro;

import javax.swing.JFrame;
import javax.swing.JWindow;

class SlenderWindow  extends  JWindow
	
{
	protected int m_iStyle;
	
	protected  void setDockState(boolean bDocked)
	{
		((SlenderPane)getContentPane()).setDockState(bDocked);
	}
	SlenderWindow(JFrame frame, int iStyle)
	{
		super(frame);
		m_iStyle = iStyle;
		setContentPane(new SlenderPane(iStyle));
	}
	
}
