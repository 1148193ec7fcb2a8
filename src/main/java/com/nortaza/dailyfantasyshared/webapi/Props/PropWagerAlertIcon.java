/*
 * Alert icon kinds with fixed codes 0 to 2; getNumericType and getOrderValue both return that same
 * code.
 */
package com.nortaza.dailyfantasyshared.webapi.Props;

public enum PropWagerAlertIcon {
    Unknown(0),
    Negative(1),
    Positive(2);

    private int type;
    PropWagerAlertIcon(int type) {
        this.type = type;
    }
    public int getNumericType() {
        return type;
    }
    public int getOrderValue() {
        return type;
    }
}
