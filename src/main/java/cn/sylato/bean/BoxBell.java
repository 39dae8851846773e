/*
 * Plain holder filled by its constructor. Its fields stay public and mutable, so callers can
 * change state in place.
 */
package cn.sylato.bean;

/**
 * One bell row of a box: the bell's UID and name and its state from the box's list. A row
 * made with type 0 (and no UID) is the "add a bell" placeholder.
 */
public class BoxBell {
    public String bellUid;
    public String bellName;
    public int state;
    public int type;

    public BoxBell(String bellUid, String bellName, int state, int type) {
        this.bellUid = bellUid;
        this.bellName = bellName;
        this.state = state;
        this.type = type;
    }
}
