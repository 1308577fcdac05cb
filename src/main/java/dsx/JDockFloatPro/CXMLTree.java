/*
 * A tree node with a name, an integer attribute, an attached info object and links to its parent
 * and its previous and next siblings. The full constructor sets the parent and previous-sibling
 * links and leaves the next-sibling link null.
 */
package dsx.JDockFloatPro;

import java.util.Vector;

class CXMLTree 
{
	 	protected Vector m_List;
    	protected CXMLTree()
    	{
    		m_pInfo	= null;
    		m_pParent	= m_pPreSible	= m_pNextSible = null;
		}
    	
    	CXMLTree(CXMLTree pParent,CXMLTree pPreSible, int dwNodeAttr,String lszNodeName)
    	{
    		m_pParent = pParent;
    		m_pPreSible = pPreSible;
    		m_dwNodeAttr = dwNodeAttr;
    		m_lszNodeName = lszNodeName;
    		m_pInfo = null;

    		m_pNextSible = null;
    	}
    	protected void RemoveAll()
    	{
    	}
    	CXMLTree m_pParent;
    	CXMLTree m_pPreSible;
    	CXMLTree m_pNextSible;
		String 	m_lszNodeName;
		int 	m_dwNodeAttr;
		Object m_pInfo;
    }
