/*
 * Groups the frame, block, style and section index for a dock.
 */
package dsx.JDockFloatPro;

class DockEnv
{
	protected byte btDockStyle;
	protected int  iSecIndex;
	protected CBaseFrame pFrame;
	protected CDockBlock pBlock;
}
