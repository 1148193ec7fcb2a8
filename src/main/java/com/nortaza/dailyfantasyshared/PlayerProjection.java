/*
 * Holds one player's projected stat line parsed from JSON and turns it into fantasy points using
 * the scoring rules in the block comment above the constructor. update must run first, because
 * until then every stat is 0 and getProjectedPoints returns 0.
 */
package com.nortaza.dailyfantasyshared;

import org.json.JSONObject;

public class PlayerProjection {

    private String mName;
    private float mPassingYards;
    private float mPassingTDs;
    private float mPassingINTs;
    private float mRushingYards;
    private float mReceptions;
    private float mReceptionYards;
    private float mGeneralTDs;

    /*

    Passing 1 point per 25 yards (4 for TD) (-1 for each interception)
    Rushing 1 point per 10 yards (6 points per TD)
    Receiving 1 point per 10 yards, 1 point per reception.
    Bonus 3 points each for 100+ rushing yards, 100+ receiving yards and 300+ passing yards.
     */
    public PlayerProjection() {
    }


    /**
     * Each stat is read with getLong, which drops any fraction, and is stored as a float. A
     * missing or non-numeric key throws and is printed, leaving that stat and every later one at
     * its previous value; a null argument only sets the name to "error".
     */
    public void update(JSONObject json) {
        try {
            if (json != null) {

                mName = json.getString("Name");
                mPassingYards = json.getLong("PY");
                mPassingTDs = json.getLong("PTD");
                mPassingINTs = json.getLong("PINT");
                mRushingYards = json.getLong("RUY");
                mReceptions = json.getLong("REC");
                mReceptionYards = json.getLong("RECY");
                mGeneralTDs = json.getLong("GTD");

            } else {
                mName = "error";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public String getName() {
        return mName;
    }

    /**
     * Yards divide as floats, so points can be fractional: 320 passing yards, 2 passing TDs and 1
     * interception give 12.8 + 8 - 1 + 3 bonus = 22.8. Each bonus threshold is inclusive.
     */
    public float getProjectedPoints() {
        double points = (mPassingYards / 25) + (mPassingTDs * 4) + (mPassingINTs * -1) +
                (mRushingYards / 10) + (mGeneralTDs * 6) +
                (mReceptionYards / 10) + (mReceptions * 1);
        if (mRushingYards >= 100) {
            points += 3;
        }
        if (mReceptionYards >= 100) {
            points += 3;
        }
        if (mPassingYards >= 300) {
            points += 3;
        }
        return (float) points;
    }


}
