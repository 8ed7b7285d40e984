/*
 * Plain mutable holder for one bicycle's stored values, read by the Bicycles adapter and
 * listeners; stopYear 0 marks a bicycle still in use.
 */
package unnamed;

/**
 * One bicycle_table row.
 */
public final class BicycleData {
    public int id;
    public String bicycleName;
    public int startDay;
    public int startMonth;
    public int startYear;
    public int tiresDistanceLimit;
    public int stopDay;
    public int stopMonth;
    public int stopYear;
    public int tireStartId;
    public String tireName;
    public String note;
    public int serviceReminder;
    /**
     * Km mark for the next service.
     */
    public double serviceDistance;
    public String image;
    public double weight;
}
