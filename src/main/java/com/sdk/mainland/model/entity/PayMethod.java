/*
 * Immutable row model for the pay dialog; icon, name and desc are Android resource ids that
 * PayAdapter passes to setImageResource and setText, and pay is the channel the row stands for.
 */
package com.sdk.mainland.model.entity;

import com.sdk.official.base.core.Pay;

/**
 * One row of the pay dialog: the icon, name and description resources of a pay channel and the
 * channel itself.
 */
public class PayMethod {

    private final int icon;
    private final int name;
    private final int desc;
    private final Pay pay;

    public PayMethod(int icon, int name, int desc, Pay pay) {
        this.icon = icon;
        this.name = name;
        this.desc = desc;
        this.pay = pay;
    }

    public int getIcon() {
        return icon;
    }

    public int getName() {
        return name;
    }

    public int getDesc() {
        return desc;
    }

    public Pay getPay() {
        return pay;
    }
}
