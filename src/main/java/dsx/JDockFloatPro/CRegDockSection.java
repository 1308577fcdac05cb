/*
 * Plain record grouping a CDockBlock, a DOCKSECTION and integer fields; pdocksection starts null.
 */
package dsx.JDockFloatPro;

class CRegDockSection
{
   CDockBlock m_pDockState;
   int isectionid;
   DOCKSECTION pdocksection;
   int iltneibor;
   int irbneibor;
   int iwidth;
   int iheight;
   int iindex;
   public CRegDockSection()
   {
         pdocksection = null;
   }
}
