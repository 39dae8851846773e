/*
 * Mutable long holder; built without an argument, m_Val starts at zero.
 */
package ObteLor.Data;

/**
 * A long passed by reference: a callee writes its result into m_Val.
 */
public class HTLong {
    public long m_Val;

    public HTLong() {
    }

    public HTLong(long val) {
        m_Val = val;
    }
}
