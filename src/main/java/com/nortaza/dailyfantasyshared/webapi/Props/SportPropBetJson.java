/*
 * Plain holder for one priced bet line: odds and their text, the over/under value and its labels,
 * the payout, and a projected-over flag.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

public class SportPropBetJson {
    public double Odds;
    public String OddsStr;
    public String OUStr;
    public String OUStrFull;
    public double Payout;
    public double OU;
    public boolean IsProjectedOver = false;
}
