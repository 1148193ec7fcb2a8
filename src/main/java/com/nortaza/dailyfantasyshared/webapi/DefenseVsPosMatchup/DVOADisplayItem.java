package com.nortaza.dailyfantasyshared.webapi.DefenseVsPosMatchup;

/**
 * DVOA object which allows us to band the team together with defense vs item
 */
public class DVOADisplayItem {
    /**
     * Pairs one team with the single defense-vs-position entry shown for it; both start null.
     */
    public DVOATeamMatchupDataJson Team;
    public DVOATeamDefenseVsPosJson DefenseVsItem;
}
