/*
 * Plain holder for two scores, a name and a batting-side string, all set only through the
 * constructor.
 */
package com.nortaza.dailyfantasyshared.webapi.DingerReport;

public class DingerCondition {
    public double Score;
    public double ScoreRuns;
    public String Name;
    public String Bats;

    public DingerCondition( double mScore, double mScoreRuns, String mName, String mBats ){
        Score = mScore;
        ScoreRuns = mScoreRuns;
        Name = mName;
        Bats = mBats;
    }
}
