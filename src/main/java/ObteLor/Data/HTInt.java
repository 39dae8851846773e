/*
 * Mutable int holder; built without an argument, m_Val starts at zero.
 */
package ObteLor.Data;

/**
 * An int passed by reference: a callee writes its result into m_Val.
 */
public class HTInt {
    public int m_Val;

    public HTInt() {
    }

    public HTInt(int val) {
        m_Val = val;
    }
}
