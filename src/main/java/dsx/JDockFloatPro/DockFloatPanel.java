package dsx.JDockFloatPro;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;

/**
 * Dock window that owns its own PanelFrame, so other bars can dock inside it. Its content is an
 * inner panel inside a JLayeredPane.
 */
public class DockFloatPanel  extends DockFloatWindow
{
JPanel m_pInnerPanel = null;
JLayeredPane m_pLayerPane = null;

/**
 * Internal frames ordered front to back; index 0 is the topmost.
 */
private Vector m_pFloatFrames = new Vector();
int cx;
int cy;

protected Vector GetInternalFrames()
	{
	return(m_pFloatFrames);
	}

protected PanelFrame panelFrame = new PanelFrame(true);

/**
 * One dock stack per side, four in all.
 */
private REGDOCKSTACK[] m_ppRegDockStacks = new REGDOCKSTACK[4];

private void InitStuff()
	{
	//init the m_ppRegDockStacks
	for (int i=0; i<4; i++)
		m_ppRegDockStacks[i] = new REGDOCKSTACK();
	//end of init	
	m_pLayerPane = new JLayeredPane();
	//now register the title bhavior of the panel frame
	panelFrame.m_iDockTitleStyle = DockFloatFrame.DRAGCAPTION;
		//now create all the layout:
	m_pInnerPanel = new JPanel();
	// Null layout: children are placed only by setBounds in onResize.
	m_pInnerPanel.setLayout(null);
	panelFrame.m_Component = m_pInnerPanel;
	panelFrame.m_ContentPane = m_pInnerPanel;
	//put the inner panel to JLayeredPane
	m_pLayerPane.add(m_pInnerPanel, JLayeredPane.DEFAULT_LAYER);
	internalAdd(m_pLayerPane, "Center");
	//now add the on size handling
	m_pLayerPane.addComponentListener(new ComponentAdapter() {public void componentResized(ComponentEvent e) {onLayerResize(e);}});
	m_pInnerPanel.addComponentListener(new ComponentAdapter() {public void componentResized(ComponentEvent e) {onResize(e);}});
	}

//public
public DockFloatPanel(DockFloatFrame parentFrame, String preferId)
    {
	super(parentFrame, preferId);
	InitStuff();
	}
//public
public DockFloatPanel(DockFloatPanel parentPanel, String preferId)
    {
	super(parentPanel, preferId);
	InitStuff();
	}
protected void onInternalFrameOnFront(CInternalFrameWnd internalFrame)
	{
	// Removes the first match by identity, then inserts at 0. A frame not yet listed is still
	// added, and no duplicates arise.
	int nCount = m_pFloatFrames.size();
	for (int i=0; i<nCount; i++)
		{
		if (m_pFloatFrames.get(i)==internalFrame)
			{
			m_pFloatFrames.removeElementAt(i);
			break;
			}
		}
	//move to the beginning of the array [topmost]
	m_pFloatFrames.add(0, internalFrame);
	}
protected void onInternalFrameClosed(CInternalFrameWnd internalFrame)
	{
	// Closing a frame that is not listed changes nothing.
	int nCount = m_pFloatFrames.size();
	for (int i=0; i<nCount; i++)
		{
		if (m_pFloatFrames.get(i)==internalFrame)
			{
			m_pFloatFrames.removeElementAt(i);
			break;
			}
		}
	}
	
protected void onLayerResize(ComponentEvent e)
	{
	//now, let's set the right size to the m_pInnerPanel
	Dimension dim = e.getComponent().getSize();
	m_pInnerPanel.setBounds(0, 0, dim.width, dim.height);
	}
	
//layout for foreign components: north and south first, then east and west
protected void onResize(ComponentEvent e)
	{
	int i;
	Dimension dim = e.getComponent().getSize();
	//let's initialize the general central point, and we'll gradually reduce
	//its size during following steps
	Rectangle rc = new Rectangle();
	rc.height = dim.height;
	////////////////////first: north and south //////////////////////
	for (i=0; i<2; i++)
		{
		// Odd slots 1 and 3 are top and bottom, each of thickness m_iForeignWndHW. Height 400 with
		// top 30 and bottom 20 leaves rc.y = 30, rc.height = 350.
		if (panelFrame.m_ForeignCom[2*i+1]!=null)
			{
			if (i==0) //top
				{
				rc.y = panelFrame.m_iForeignWndHW[2*i+1]; //set the new starting top coordinate to 
				//calc the rest position
				panelFrame.m_ForeignPanel[2*i+1].setBounds(
					0, 
					0, 
					dim.width, 
					panelFrame.m_iForeignWndHW[2*i+1]);
				}
			else	//bottom
				panelFrame.m_ForeignPanel[2*i+1].setBounds(
					0, 
					dim.height-panelFrame.m_iForeignWndHW[2*i+1], 
					dim.width, panelFrame.m_iForeignWndHW[2*i+1]);
			rc.height -= panelFrame.m_iForeignWndHW[2*i+1];
			panelFrame.m_ForeignPanel[2*i+1].validate(); //otherwise the panel won't know how to draw the foreign component
			}
		}
	///////////////////////////////////////////////////////////////////////
	////////////////////    then: east and west        ////////////////////
	//////////////////////////////////////////////////////////////////////
	for (i=0; i<2; i++)
		{
		// Left (slot 0) and right (slot 2) take the strip left between top and bottom; they are
		// skipped at zero height.
		if ((panelFrame.m_ForeignCom[2*i]!=null) && (dim.height>0))
			{
			rc.width = panelFrame.m_iForeignWndHW[2*i];
			if (i==0) //left
				rc.x = 0;
			else //right
				rc.x = dim.width - rc.width;
			panelFrame.m_ForeignPanel[2*i].setBounds(rc);
			panelFrame.m_ForeignPanel[2*i].validate(); //make sure the guy gonna 
			//paint the foreign component
			}
		}
	// The frame is told the new size only after the foreign panels are placed.
	panelFrame.onSizeChanged(dim.width,dim.height);
	}
public void addFixedComponent(Component fixedCom, Object oLocation)
	{
	panelFrame.addFixedComponent(fixedCom, oLocation);
    }

public void removeFixedComponent(Component fixedCom)
	{
	panelFrame.removeFixedComponent(fixedCom);
  	}
}
