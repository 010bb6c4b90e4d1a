/*
 * Plain stand-in for the DuoKu ad SDK's video listener, so that the advert adapter can run. Not
 * part of the product.
 */
package com.duoku.alone.ssp.listener;

public interface CallBackListener {

    void onReady();

    void onComplete();

    /**
     * Type 1 is a close, any other a click.
     */
    void onClick(int type);

    void onFailMsg(String message);
}
