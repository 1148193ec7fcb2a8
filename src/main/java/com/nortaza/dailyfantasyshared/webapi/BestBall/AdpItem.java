/*
 * Groups AdpChangeEntry lists under one name: the constructor stores name in n and vals in v, and
 * leaves pos and neg null.
 */
package com.nortaza.dailyfantasyshared.webapi.BestBall;

import java.util.List;

public class AdpItem {
    public String n;
    public List<AdpChangeEntry> v;
    public List<AdpChangeEntry> pos;
    public List<AdpChangeEntry> neg;

    public AdpItem(String name, List<AdpChangeEntry> vals) {
        n = name;
        v = vals;
    }
}
