/*
 * Plain stand-in for the DuoKu ad SDK's ad request (type, direction, seat), so that the advert
 * adapter can run. Not part of the product.
 */
package com.duoku.alone.ssp.entity;

public class ViewEntity {

    private int type;
    private int direction;
    private int seatId;

    public void setType(int type) {
        this.type = type;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    @Override
    public String toString() {
        return "type " + type + ", direction " + direction + ", seat " + seatId;
    }
}
