/*
 * A borderless frame-owned window that draws a one-pixel outline with a gap where it meets its
 * toolbar button. Destroy calls RestoreCustToolBar on the section when one is set, then disposes
 * the window. setCustButton must be called before painting, because paint reads that button's
 * screen position.
 */
package dsx.JDockFloatPro;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JWindow;

public class CustWindow extends JWindow {
	
	protected ToolBarDOCKSECTION m_Sec = null;
	protected DockFloatToolMenuBar.CustButton m_CustButton = null;
	private byte m_btDockStyle;
	protected CustWindow(Frame owner)
	{
		super(owner);
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(2,2,2,2));
		setContentPane(panel);
	}
	protected void setCustButton(DockFloatToolMenuBar.CustButton b,byte dir)
	{
		m_CustButton = b;
		m_btDockStyle = dir;
	}
	protected void Destroy()
	{
		if(m_Sec!=null)
			m_Sec.RestoreCustToolBar();
		
		dispose();
	}
	public void paint(Graphics g)
	{
		super.paint(g);
		int width = getWidth();
		int height = getHeight();
		RECT rc = new RECT();
		// The button's screen rectangle is converted into this window's coordinates so the gap
		// lines up with the button.
		CBaseFrame.GetWindowRect(m_CustButton,rc);
		CBaseFrame.RectScreenToClient(this,rc);

		// dock style 1 and 3 are top and bottom
		if(m_btDockStyle == 1 || m_btDockStyle == 3)
		{
			// If the window reaches below the button's bottom edge, the gap goes in the top edge
			// from rc.right minus m_iRealButtonWH to rc.right-2; otherwise it goes in the bottom
			// edge.
			if(height > rc.bottom)
			{
				g.drawLine(0,0,rc.right-DockFloatToolMenuBar.m_iRealButtonWH,0);
				g.drawLine(rc.right-2,0,width,0);
				g.drawLine(0,height-1,width-1,height-1);
			}else
			{
				g.drawLine(0,height-1,rc.right-DockFloatToolMenuBar.m_iRealButtonWH,height-1);
				g.drawLine(rc.right-2,height-1,width,height-1);
				g.drawLine(0,0,width-1,0);
			}
			g.drawLine(0,0,0,height);
			g.drawLine(width-1,0,width-1,height-1);

		}else
		{
			// For left and right docks, the gap goes in the left or right edge, with the same test
			// made on widths.
			if(width > rc.right)
			{
				g.drawLine(0,0,0,rc.bottom-DockFloatToolMenuBar.m_iRealButtonWH);
				g.drawLine(0,rc.bottom-2,0,height);
				g.drawLine(width-1,0,width-1,height-1);
			}else
			{
				g.drawLine(width-1,0,width-1,rc.bottom-DockFloatToolMenuBar.m_iRealButtonWH);
				g.drawLine(width-1,rc.bottom-2,width-1,height);
				g.drawLine(0,0,0,height-1);				
			}
			g.drawLine(0,0,width-1,0);
			g.drawLine(0,height-1,width-1,height-1);
		}
	}
}
