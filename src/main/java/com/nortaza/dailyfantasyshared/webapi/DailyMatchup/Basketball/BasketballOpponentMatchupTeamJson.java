/*
 * Holds one team's fantasy-point values and opponent ranks, split by position, by starters versus
 * reserves and by per-game versus per-minute. getFPPG and getRank pick one of those fields for a
 * given BasketballOpponentMatchupPlayerJson, and getFPPGString formats the getFPPG value for
 * display. Both pickers share one layout: null player first, then reserve or starter, then
 * per-minute or per-game, then a case-insensitive position match. A player or position they cannot
 * place yields 0 in each, so callers cannot tell it apart from a stored zero.
 */
package com.nortaza.dailyfantasyshared.webapi.DailyMatchup.Basketball;

import com.google.gson.annotations.SerializedName;

public class BasketballOpponentMatchupTeamJson {
    /**
     * Identifies the team these figures belong to; the lookup methods never read it.
     */
    @SerializedName("teamId")
    public int TeamId;
    @SerializedName("isActive")
    public boolean IsActive;

    // starters vs reserves
    @SerializedName("pgStarterFP")
    public double PG_StarterFP;
    /**
     * Starter per-game values, read by getFPPG when showPerMin is false and reservePosition is
     * null or empty; the slots G1, G2, F1 and F2 have no fields of their own and reuse the PG, SG,
     * SF and PF entries.
     */
    @SerializedName("sgStarterFP")
    public double SG_StarterFP;
    @SerializedName("sfStarterFP")
    public double SF_StarterFP;
    @SerializedName("pfStarterFP")
    public double PF_StarterFP;
    @SerializedName("cStarterFP")
    public double C_StarterFP;
    /**
     * Per-game reserve values mirror the starter block above field for field; getFPPG returns one
     * of them when showPerMin is false and the player's reservePosition is non-empty.
     */
    @SerializedName("pgReserveFP")
    public double PG_ReserveFP;
    @SerializedName("sgReserveFP")
    public double SG_ReserveFP;
    @SerializedName("sfReserveFP")
    public double SF_ReserveFP;
    @SerializedName("pfReserveFP")
    public double PF_ReserveFP;
    /**
     * Only the position "C" reaches the C fields in either lookup; none of G1, G2, F1 or F2 maps
     * to them.
     */
    @SerializedName("cReserveFP")
    public double C_ReserveFP;
    /**
     * Decoded from keys without the "r" prefix; these starter ranks are what getRank returns for a
     * starter when showPerMin is false.
     */
    @SerializedName("oppRankVsPG")
    public int OppRankVsPG_Starters;
    @SerializedName("oppRankVsSG")
    public int OppRankVsSG_Starters;
    @SerializedName("oppRankVsSF")
    public int OppRankVsSF_Starters;
    @SerializedName("oppRankVsPF")
    public int OppRankVsPF_Starters;
    @SerializedName("oppRankVsC")
    public int OppRankVsC_Starters;
    /**
     * Per-minute counterparts of the starter values, chosen by getFPPG when showPerMin is true;
     * each key is the per-game key with "perMin" appended, e.g. pgStarterFPperMin.
     */
    @SerializedName("pgStarterFPperMin")
    public double PG_StarterFPperMin;
    @SerializedName("sgStarterFPperMin")
    public double SG_StarterFPperMin;
    @SerializedName("sfStarterFPperMin")
    public double SF_StarterFPperMin;
    @SerializedName("pfStarterFPperMin")
    public double PF_StarterFPperMin;
    @SerializedName("cStarterFPperMin")
    public double C_StarterFPperMin;
    /**
     * Per-minute reserve values, chosen by getFPPG when showPerMin is true and reservePosition is
     * non-empty.
     */
    @SerializedName("pgReserveFPperMin")
    public double PG_ReserveFPperMin;
    @SerializedName("sgReserveFPperMin")
    public double SG_ReserveFPperMin;
    @SerializedName("sfReserveFPperMin")
    public double SF_ReserveFPperMin;
    @SerializedName("pfReserveFPperMin")
    public double PF_ReserveFPperMin;
    @SerializedName("cReserveFPperMin")
    public double C_ReserveFPperMin;
    /**
     * Per-minute starter ranks returned by getRank when showPerMin is true for a player without a
     * reserve position.
     */
    @SerializedName("oppRankVsPGperMin")
    public int OppRankVsPG_StartersPerMin;
    @SerializedName("oppRankVsSGperMin")
    public int OppRankVsSG_StartersPerMin;
    @SerializedName("oppRankVsSFperMin")
    public int OppRankVsSF_StartersPerMin;
    @SerializedName("oppRankVsPFperMin")
    public int OppRankVsPF_StartersPerMin;
    @SerializedName("oppRankVsCperMin")
    public int OppRankVsC_StartersPerMin;
    /**
     * Keys starting with "roppRank" fill the reserve ranks, e.g. "roppRankVsPG" lands in
     * OppRankVsPG_Reserves while "oppRankVsPG" lands in the starter field; swapping the
     * annotations would hand starters the reserve ranks without any error.
     */
    @SerializedName("roppRankVsPG")
    public int OppRankVsPG_Reserves;
    @SerializedName("roppRankVsSG")
    public int OppRankVsSG_Reserves;
    @SerializedName("roppRankVsSF")
    public int OppRankVsSF_Reserves;
    @SerializedName("roppRankVsPF")
    public int OppRankVsPF_Reserves;
    @SerializedName("roppRankVsC")
    public int OppRankVsC_Reserves;
    /**
     * Per-minute reserve ranks, the combination getRank uses when both a reserve position and
     * showPerMin are present.
     */
    @SerializedName("roppRankVsPGperMin")
    public int OppRankVsPG_ReservesPerMin;
    @SerializedName("roppRankVsSGperMin")
    public int OppRankVsSG_ReservesPerMin;
    @SerializedName("roppRankVsSFperMin")
    public int OppRankVsSF_ReservesPerMin;
    @SerializedName("roppRankVsPFperMin")
    public int OppRankVsPF_ReservesPerMin;
    @SerializedName("roppRankVsCperMin")
    public int OppRankVsC_ReservesPerMin;
    /**
     * Display fields decoded as given; neither lookup method reads them.
     */
    @SerializedName("abbrv")
    public String Abbreviation;
    @SerializedName("name")
    public String Name;

    // functions to return this if per minute or per game
    public double getFPPG(BasketballOpponentMatchupPlayerJson player, boolean showPerMin) {
        // Picks one stored value by three tests in order: reserve or starter, per-minute or
        // per-game, then position. For example a player with reservePosition "g1" and showPerMin
        // false matches "G1" case-insensitively and gets PG_ReserveFP, while reservePosition ""
        // with startingPosition "C" and showPerMin true gets C_StarterFPperMin. A null player
        // returns 0 before any field is read, which keeps the position reads below from
        // dereferencing null.
        if (player == null) {
            return 0;
        }
        // check if reserve
        if (player.reservePosition != null && player.reservePosition.length() > 0) {
            // Reached only with a non-empty reservePosition, so a player with both positions set
            // is scored as a reserve and startingPosition is ignored.
            if (showPerMin) {
                // Each matching test returns at once; a position outside the nine listed falls
                // through every test and reaches the shared return 0 at the end.
                if ("PG".equalsIgnoreCase(player.reservePosition)) return this.PG_ReserveFPperMin;
                else if ("SG".equalsIgnoreCase(player.reservePosition)) return this.SG_ReserveFPperMin;
                else if ("SF".equalsIgnoreCase(player.reservePosition)) return this.SF_ReserveFPperMin;
                else if ("PF".equalsIgnoreCase(player.reservePosition)) return this.PF_ReserveFPperMin;
                else if ("C".equalsIgnoreCase(player.reservePosition)) return this.C_ReserveFPperMin;
                else if ("G1".equalsIgnoreCase(player.reservePosition)) return this.PG_ReserveFPperMin;
                else if ("G2".equalsIgnoreCase(player.reservePosition)) return this.SG_ReserveFPperMin;
                else if ("F1".equalsIgnoreCase(player.reservePosition)) return this.SF_ReserveFPperMin;
                else if ("F2".equalsIgnoreCase(player.reservePosition)) return this.PF_ReserveFPperMin;
            } else {
                // Same nine-way match against the per-game reserve fields.
                if ("PG".equalsIgnoreCase(player.reservePosition)) return this.PG_ReserveFP;
                else if ("SG".equalsIgnoreCase(player.reservePosition)) return this.SG_ReserveFP;
                else if ("SF".equalsIgnoreCase(player.reservePosition)) return this.SF_ReserveFP;
                else if ("PF".equalsIgnoreCase(player.reservePosition)) return this.PF_ReserveFP;
                else if ("C".equalsIgnoreCase(player.reservePosition)) return this.C_ReserveFP;
                else if ("G1".equalsIgnoreCase(player.reservePosition)) return this.PG_ReserveFP;
                else if ("G2".equalsIgnoreCase(player.reservePosition)) return this.SG_ReserveFP;
                else if ("F1".equalsIgnoreCase(player.reservePosition)) return this.SF_ReserveFP;
                else if ("F2".equalsIgnoreCase(player.reservePosition)) return this.PF_ReserveFP;
            }
        } else {
            // it is a starter
            if (showPerMin) {
                // Calling equalsIgnoreCase on the literal keeps a null startingPosition from
                // throwing; it simply matches nothing and the method returns 0.
                if ("PG".equalsIgnoreCase(player.startingPosition)) return this.PG_StarterFPperMin;
                else if ("SG".equalsIgnoreCase(player.startingPosition)) return this.SG_StarterFPperMin;
                else if ("SF".equalsIgnoreCase(player.startingPosition)) return this.SF_StarterFPperMin;
                else if ("PF".equalsIgnoreCase(player.startingPosition)) return this.PF_StarterFPperMin;
                else if ("C".equalsIgnoreCase(player.startingPosition)) return this.C_StarterFPperMin;
                else if ("G1".equalsIgnoreCase(player.startingPosition)) return this.PG_StarterFPperMin;
                else if ("G2".equalsIgnoreCase(player.startingPosition)) return this.SG_StarterFPperMin;
                else if ("F1".equalsIgnoreCase(player.startingPosition)) return this.SF_StarterFPperMin;
                else if ("F2".equalsIgnoreCase(player.startingPosition)) return this.PF_StarterFPperMin;
            } else {
                // Per-game starter fields, the path taken when showPerMin is false and no reserve
                // position is set.
                if ("PG".equalsIgnoreCase(player.startingPosition)) return this.PG_StarterFP;
                else if ("SG".equalsIgnoreCase(player.startingPosition)) return this.SG_StarterFP;
                else if ("SF".equalsIgnoreCase(player.startingPosition)) return this.SF_StarterFP;
                else if ("PF".equalsIgnoreCase(player.startingPosition)) return this.PF_StarterFP;
                else if ("C".equalsIgnoreCase(player.startingPosition)) return this.C_StarterFP;
                else if ("G1".equalsIgnoreCase(player.startingPosition)) return this.PG_StarterFP;
                else if ("G2".equalsIgnoreCase(player.startingPosition)) return this.SG_StarterFP;
                else if ("F1".equalsIgnoreCase(player.startingPosition)) return this.SF_StarterFP;
                else if ("F2".equalsIgnoreCase(player.startingPosition)) return this.PF_StarterFP;
            }
        }
        // Reached for a position that neither this method nor getRank maps.
        return 0;
    }

    /**
     * Delegates to getFPPG and formats to two decimals with a unit suffix picked by showPerMin,
     * e.g. 0.4567 per minute gives "0.46 FPPM" and a null player per game gives "0.00 FPPG".
     * String.format uses the default locale, so the decimal separator follows it.
     */
    public String getFPPGString(BasketballOpponentMatchupPlayerJson player, boolean showPerMin) {
        double fppg = getFPPG(player, showPerMin);
        if (showPerMin) {
            return String.format("%.2f FPPM", fppg);
        }
        return String.format("%.2f FPPG", fppg);
    }

    /**
     * Uses the same branch order and position aliases as getFPPG but returns the matching rank
     * field instead of a point value, so any new position must be added to both methods to keep
     * figures and ranks aligned.
     */
    public int getRank(BasketballOpponentMatchupPlayerJson player, boolean showPerMin) {
        // A null player yields 0, the same value as an unmatched position.
        if (player == null) {
            return 0;
        }
        // check if reserve
        if (player.reservePosition != null && player.reservePosition.length() > 0) {
            // A non-empty reservePosition wins over startingPosition here too; an empty string
            // counts as no reserve position.
            if (showPerMin) {
                // Per-minute reserve ranks; G1, G2, F1 and F2 borrow the PG, SG, SF and PF ranks,
                // for example reservePosition "F2" returns OppRankVsPF_ReservesPerMin.
                if ("PG".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPG_ReservesPerMin;
                else if ("SG".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSG_ReservesPerMin;
                else if ("SF".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSF_ReservesPerMin;
                else if ("PF".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPF_ReservesPerMin;
                else if ("C".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsC_ReservesPerMin;
                else if ("G1".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPG_ReservesPerMin;
                else if ("G2".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSG_ReservesPerMin;
                else if ("F1".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSF_ReservesPerMin;
                else if ("F2".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPF_ReservesPerMin;
            } else {
                // Per-game reserve ranks, filled from the "roppRankVs" keys.
                if ("PG".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPG_Reserves;
                else if ("SG".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSG_Reserves;
                else if ("SF".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSF_Reserves;
                else if ("PF".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPF_Reserves;
                else if ("C".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsC_Reserves;
                else if ("G1".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPG_Reserves;
                else if ("G2".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSG_Reserves;
                else if ("F1".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsSF_Reserves;
                else if ("F2".equalsIgnoreCase(player.reservePosition)) return this.OppRankVsPF_Reserves;
            }
        } else {
            // it is a starter
            if (showPerMin) {
                // Per-minute starter ranks; matching ignores case, so "pg" and "PG" give the same
                // field.
                if ("PG".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPG_StartersPerMin;
                else if ("SG".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSG_StartersPerMin;
                else if ("SF".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSF_StartersPerMin;
                else if ("PF".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPF_StartersPerMin;
                else if ("C".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsC_StartersPerMin;
                else if ("G1".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPG_StartersPerMin;
                else if ("G2".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSG_StartersPerMin;
                else if ("F1".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSF_StartersPerMin;
                else if ("F2".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPF_StartersPerMin;
            } else {
                // Per-game starter ranks from the "oppRankVs" keys; a null startingPosition
                // matches none of these and falls to the final return.
                if ("PG".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPG_Starters;
                else if ("SG".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSG_Starters;
                else if ("SF".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSF_Starters;
                else if ("PF".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPF_Starters;
                else if ("C".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsC_Starters;
                else if ("G1".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPG_Starters;
                else if ("G2".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSG_Starters;
                else if ("F1".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsSF_Starters;
                else if ("F2".equalsIgnoreCase(player.startingPosition)) return this.OppRankVsPF_Starters;
            }
        }
        // Reached when the chosen branch matches no position, for example a starter whose
        // startingPosition is null or "UTIL".
        return 0;
    }
}
