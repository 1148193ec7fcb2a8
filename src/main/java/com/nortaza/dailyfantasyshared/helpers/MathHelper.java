package com.nortaza.dailyfantasyshared.helpers;

public class MathHelper {

    // Math Helper Functions like TI-89
    // Grade number from one range to another
    // Nice for turning 0to1 win chance to -1to1
    // Or -1to1 points scored to 0to1 scoring chance
    public static double Grade(double fFromNum, double fFromLow, double fFromHigh, double fToLow, double fToHigh)
    {
        double fFromDiff = 0.0f;
        double fToDiff = 0.0f;
        double fToRatio = 0.0f;
        double fOutputNum = 0.0f;


        // An empty source range would divide by zero below, so it is widened to one unit above the
        // low end.
        if (fFromLow == fFromHigh)
        {
            fFromHigh = fFromLow + 1;
        }

        // Input outside the source range is clamped, so the result never leaves the target range.
        if (fFromNum > fFromHigh)
        {
            fFromNum = fFromHigh;
        }
        if (fFromNum < fFromLow)
        {
            fFromNum = fFromLow;
        }

        fToDiff = Math.abs((fToHigh - fToLow));

        // When the target range runs high to low, the distance is measured from the top so the
        // mapping is reversed, e.g. 0.25 on 0..1 into 1..-1 gives 0.5.
        if (fToLow < fToHigh)
        {
            fFromDiff = (fFromNum - fFromLow);
        }
        else
        {
            fFromDiff = (fFromHigh - fFromNum);
        }

        fToRatio = (fFromDiff / (fFromHigh - fFromLow));

        if (fToLow < fToHigh)
        {
            fOutputNum = fToLow + (fToDiff * fToRatio);
        }
        else
        {
            fOutputNum = fToHigh + (fToDiff * fToRatio);
        }

        return fOutputNum;
    }

    /**
     * Returns a chance between 0 and 1; for example -150 gives 0.6 and +150 gives 0.4.
     */
    public static double GetWinChancePctFromVegasMoneyLine(int MoneyLine)
    {
        double WinChance;

        if (MoneyLine < 0)
        {
            // if moneyline number is negative
            // odds =  number / ( number - 100 )
            WinChance = (double)MoneyLine / (MoneyLine - 100);
        }
        else if (MoneyLine > 0)
        {
            // if moneyline number is positive
            // odds = number / ( number + 100 )
            // and subtract that number from 1 to get losing chance
            WinChance = 1.0 - ((double)MoneyLine / (MoneyLine + 100));
        }
        else
        {
            // if number is zero, our winning chance is 50%
            WinChance = 0.5;
        }

        return WinChance;
    }

    /**
     * Divides by the mean of the two inputs, so equal-and-opposite inputs divide by zero.
     */
    public static double PercentageDifference(double num1, double num2)
    {
        // (0-100) / ((0+100)/2) = -2.0
        return ((num1 - num2) / ((num1 + num2) / 2)) * 100.0;
    }

}
