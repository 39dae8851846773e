/*
 * Task is an inner rather than a static class, so building one needs an enclosing PirTime, as in
 * pirTime.new Task(). Its timeList starts null.
 */
package cn.sylato.bean;

import java.util.List;

/**
 * One detection time range of the PIR schedule (start and end hour and minute); a Task is one
 * schedule entry: its number, the days it runs (bit i for day i), whether it is on, and its ranges.
 */
public class PirTime {
    public int startHour;
    public int startMin;
    public int endHour;
    public int endMin;
    public int valid;

    public class Task {
        public int num;
        public int day;
        public int valid;
        public List<PirTime> timeList;
    }
}
