/*
 * Paints thin outline lines chosen by m_iStyle over the normal panel painting, blue when docked
 * and black otherwise. Style 0 draws left, top and bottom, 1 the top, 2 top, bottom and right, 3
 * the bottom, and 4 and 5 a left or right line starting at y equal to the width. Any other style
 * adds no lines.
 */
package dsx.JDockFloatPro;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JPanel;

class   SlenderPane   extends  JPanel
{
	int 	m_iStyle;
	boolean	m_bDocked;
	SlenderPane(int iStyle)
	{
		super();
		m_iStyle = iStyle ;
		
	}
	void setDockState(boolean bDocked)
	{
		m_bDocked = bDocked;
	}
	public  void paint(Graphics g)
	{
		super.paint(g);
		Rectangle r = getBounds();
		r.x = 0;
		r.y = 0;
		if (m_bDocked)
			g.setColor(Color.blue);
		else
			g.setColor(Color.black);
		if (m_iStyle == 0){
			g.drawLine(r.x, r.y, r.x, r.height);
			g.drawLine(r.x, r.y, r.x+r.width, r.y);
			g.drawLine(r.x, r.y+r.height-1, r.x+r.width, r.height+r.y-1);
		}
		else if (m_iStyle == 1){
			g.drawLine(r.x, r.y, r.width, r.y);
		}
		else if (m_iStyle == 2){
			g.drawLine(r.x, r.y, r.x+r.width, r.y);
			g.drawLine(r.x, r.y+r.height-1, r.x+r.width, r.y+r.height-1);
			g.drawLine(r.x+r.width-1, r.y, r.x+r.width-1, r.height);
		}
		else if (m_iStyle == 3){
			g.drawLine(r.x, r.y+r.height-1, r.width, r.y+r.height-1);
		}
		else if (m_iStyle == 4){
			g.drawLine(r.x, r.y + r.width, r.x, r.y+r.height-1);
		}
		else if (m_iStyle == 5){
			g.drawLine(r.x+r.width-1, r.y + r.width, r.x+r.width-1, r.y+r.height-1);
		}
	}
}
