/*
 * Plain mutable record of public id fields and a period date, without behavior.
 */
package com.nortaza.dailyfantasyshared;

public class ExcludedPlayer {
    public int Id;
    public int SlateId;
    public int SportId;
    public long PeriodDate;
    public int SalaryId;
}
