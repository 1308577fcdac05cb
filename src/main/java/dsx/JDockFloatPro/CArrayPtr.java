/*
 * Growable array of object references that keeps at least one free slot past the last element,
 * growing by m_iBlockSize when a tail insertion fills it. AddTail and AddAt keep the elements
 * packed from index 0 to m_iCount-1, and RemoveAt shifts later elements down to close the gap.
 */
package dsx.JDockFloatPro;

class CArrayPtr
{
    public Object[] m_ppPtr;

    private int m_iCount;
    private int m_iBlockSize = 10;
    protected int m_iCurLimit = 10;

    public CArrayPtr()
    {
        m_iCount = 0;
        m_ppPtr = new Object[m_iCurLimit];
    }

    void AddHead(Object pObj)
    {

    }

    /**
     * After the write, growth is triggered as soon as the count reaches the limit, so the next
     * write at m_iCount always has room; with the default 10, the 10th add grows the array to 20.
     */
    void AddTail(Object pObj)
    {
        m_ppPtr[m_iCount] = pObj;
        m_iCount++;
        if( m_iCount == m_iCurLimit )
        {
            Object[] pTmpPtr = m_ppPtr;
            m_ppPtr = new Object[m_iCount + m_iBlockSize];
            for( int i = 0 ; i < m_iCount ; i++ )
               m_ppPtr[i] = pTmpPtr[i];
            m_iCurLimit += m_iBlockSize;
        }
    }

    /**
     * Positions at or past the count are ignored; the later elements move down by one.
     */
    void RemoveAt(int pos)
    {
        if( m_iCount == 0 || pos > m_iCount - 1 )
            return;
        for( int i = pos ; i < m_iCount - 1 ; i++ )
           m_ppPtr[i] = m_ppPtr[i+1];
        m_iCount--;
    }

    /**
     * Positions past the count return false and change nothing; equal to the count delegates to
     * AddTail. Example: count 3, AddAt(x,1) raises the count to 4, copies [2] to [3] and [1] to
     * [2], then stores x at [1].
     */
    boolean AddAt(Object pObj, int pos)
    {
        if( pos > m_iCount )
            return false;
        if( pos == m_iCount )
        {
            AddTail(pObj);
            return true;
        }
        m_iCount++;
        if( m_iCount == m_iCurLimit )
        {
            Object[] pTmpPtr = new Object[m_iCount + m_iBlockSize];
            for( int i = 0 ; i < pos ; i++ )
               pTmpPtr[i] = m_ppPtr[i];
            for( int i = pos ; i < m_iCount ; i++ )
               pTmpPtr[i+1] = m_ppPtr[i];
            pTmpPtr[pos] = pObj;
            m_ppPtr = pTmpPtr;
            m_iCurLimit += m_iBlockSize;
            return true;
        }
        for( int i = m_iCount-1 ; i > pos ; i-- )
           m_ppPtr[i] = m_ppPtr[i-1];
        m_ppPtr[pos] = pObj;
        return true;
    }

    int GetCount()
    {
        return m_iCount;
    }
    /**
     * Restores the default block size and capacity and drops every stored reference by allocating
     * a fresh array.
     */
    void Reset()
    {
        m_iBlockSize = 10;
        m_iCurLimit   = 10;
        m_iCount = 0;
        m_ppPtr = new Object[m_iCurLimit];
    }
}
