/*
 * Holds order counts per status as ints, each with a getter and setter: total, comment, waitPay,
 * waitShip, waitReceive, refund and afterSales. As primitives, missing values read 0. Nothing ties
 * total to the sum of the other counts; each value is stored as given.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class OrdersNumber {
    @ParamName("total")
    int total;
    @ParamName("comment")
    int comment;
    @ParamName("waitPay")
    int waitPay;
    @ParamName("waitShip")
    int waitShip;
    @ParamName("waitReceive")
    int waitReceive;
    @ParamName("refund")
    int refund;
    @ParamName("afterSales")
    int afterSales;

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getWaitPay() {
        return waitPay;
    }

    public void setWaitPay(int waitPay) {
        this.waitPay = waitPay;
    }

    public int getWaitShip() {
        return waitShip;
    }

    public void setWaitShip(int waitShip) {
        this.waitShip = waitShip;
    }

    public int getWaitReceive() {
        return waitReceive;
    }

    public void setWaitReceive(int waitReceive) {
        this.waitReceive = waitReceive;
    }

    public int getRefund() {
        return refund;
    }

    public void setRefund(int refund) {
        this.refund = refund;
    }

    public int getAfterSales() {
        return afterSales;
    }

    public void setAfterSales(int afterSales) {
        this.afterSales = afterSales;
    }

    @Override
    public String toString() {
        // Lists the fields in an order that differs from their declarations, with comment last.
        // For total 5, waitPay 1, comment 2 and the rest 0, it gives OrdersNumber{total=5,
        // waitPay=1, waitShip=0, waitReceive=0, refund=0, afterSales=0, comment=2}.
        return "OrdersNumber{" +
                "total=" + total +
                ", waitPay=" + waitPay +
                ", waitShip=" + waitShip +
                ", waitReceive=" + waitReceive +
                ", refund=" + refund +
                ", afterSales=" + afterSales +
                ", comment=" + comment +
                '}';
    }
}
