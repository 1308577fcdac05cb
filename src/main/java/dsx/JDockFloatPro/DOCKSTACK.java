/*
 * Holds the dock sections of one frame side and their style.
 */
package dsx.JDockFloatPro;

class DOCKSTACK 
{
	public CArrayPtr m_DockSection;
	public int dwDockStyle;
	public DOCKSTACK() 
	    {
   			m_DockSection=new CArrayPtr();
    	}

};
