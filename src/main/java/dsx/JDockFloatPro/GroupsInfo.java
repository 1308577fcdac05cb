package dsx.JDockFloatPro;

/**
 * A group of buttons in a layout, with float position bounds.
 */
class GroupsInfo
{
protected CArrayPtr buttons = new CArrayPtr();
protected float iminposition;
protected float imaxposition;
protected float irealmax;

protected GroupsInfo()
	{
	}
/**
 * With bSep true, separators count toward the height; with false, they are skipped. No buttons
 * gives 0.
 */
protected float GetMaximumHeight(boolean bSep)
	{
	int i;
	int c = buttons.GetCount();
	ButtonsInfo btn;
	float fMax = 0;
	for (i=0; i<c; i++)
		{
		btn = (ButtonsInfo)buttons.m_ppPtr[i];
		if (((bSep)) ||
			((bSep==false) && (btn.istyle!=Layout.SEPARATOR)))
			{
			if (btn.fheight>fMax)
				fMax = btn.fheight;
			}
		}
	return(fMax);
	}

/**
 * Checks the half-open range [nStart, nEnd) only.
 */
protected float GetMaximumHeight(int nStart, int nEnd, boolean bSep)
	{
	//nStart is the first item that's already checked into group
	//nEnd is the one after the last in this group
	int i;
	ButtonsInfo btn;
	float fMax = 0;
	for (i=nStart; i<nEnd; i++)
		{
		btn = (ButtonsInfo)buttons.m_ppPtr[i];
		if (((bSep)) ||
			((bSep==false) && (btn.istyle!=Layout.SEPARATOR)))
			{
			if (btn.fheight>fMax)
				fMax = btn.fheight;
			}
		}
	return(fMax);
	}
}
