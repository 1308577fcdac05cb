/*
 * A borderless window owned by a frame, whose content pane is a SizePanel so it can be resized by
 * dragging its border. A static Vector shared by every instance keeps these windows in activation
 * order. Activation moves a window to index 0 and closing removes it. Focus gain is turned into a
 * window-activated event so it also updates that order.
 */
package dsx.JDockFloatPro;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JWindow;

class   SizeWnd   extends   JWindow {
	
	protected CMiFrameWnd m_MiFrameWnd ;
	protected static Vector m_pFloatFrames = new Vector();

	 protected void onFocusGained(FocusEvent evt) {
		// The event goes to this window's own listener, which calls onWindowActivated.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_ACTIVATED));
	}

	protected void cancelMenu()
    {
    	// A synthetic Escape key press with time 0 and no modifiers.
    	dispatchEvent(new KeyEvent(this, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE));
    }

	
	SizeWnd(Frame frame)
	{
		super(frame);
	

		this.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent evt) {
				onFocusGained(evt);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowActivated(WindowEvent e)
			{
				onWindowActivated();
			}
			public void windowClosed(WindowEvent e)
			{
				onWindowClosed();
			}
		});
		SizePanel panel = new SizePanel();
		panel.m_pSizeWnd = this;
		setContentPane(panel);
	}
	// Moves this window to the front of the floating window list
	protected void onWindowActivated()
	{
		int i=0;
		int size = m_pFloatFrames.size();
		for (; i<size; i++)
		{
			if ((SizeWnd)m_pFloatFrames.get(i) == this)
			{
				m_pFloatFrames.removeElementAt(i);
				break;
			}
		}
		m_pFloatFrames.add(0,this);
	}
	protected void onWindowClosed()
	{
		int i=0;
		int size = m_pFloatFrames.size();
		for (; i<size; i++)
		{
			if ((SizeWnd)m_pFloatFrames.get(i) == this)
			{
				m_pFloatFrames.removeElementAt(i);
				break;
			}
		}
	}
	
	
	protected void setMiniFrame(CMiFrameWnd pMiFrameWnd)
	{
		m_MiFrameWnd = pMiFrameWnd;
		// pMiFrameWnd must not be null; for a frame that is not general, BorderLayout replaces the
		// null layout that SizePanel sets.
		if (!m_MiFrameWnd.m_bGeneral)
			getContentPane().setLayout(new BorderLayout());
	}

	protected void setActivateState(boolean active)
	{
		m_MiFrameWnd.m_pFloatDockBar.setActivateState(active, true);
	}

	
	public boolean isOpaque()
	{
		return false;
	}
	

	
}
