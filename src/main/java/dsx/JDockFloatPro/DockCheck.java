/*
 * Callbacks for saving dock parameters and computing docked sizes.
 */
package dsx.JDockFloatPro;

public interface DockCheck
{	
	public abstract void SaveParm(byte btDockStyle,DockFloatWindow pBar,byte btMinStyle);  
	public abstract void GetSize(SIZE sz,int iWH,RECT rcT,boolean bGen);  
}
