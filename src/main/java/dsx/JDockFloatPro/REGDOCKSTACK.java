/*
 * Holds a single CArrayPtr, m_RegDockSection, created with each instance.
 */
package dsx.JDockFloatPro;

class REGDOCKSTACK {
    public CArrayPtr m_RegDockSection = new CArrayPtr();
    public REGDOCKSTACK() {
    }
}
