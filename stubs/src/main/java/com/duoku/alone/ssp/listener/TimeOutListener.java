/*
 * Plain stand-in for the DuoKu ad SDK's listener of a shown view, so that the advert adapter can
 * run. Not part of the product.
 */
package com.duoku.alone.ssp.listener;

public interface TimeOutListener {

    void onSuccess(String message);

    void onFailed(int errorCode);

    /**
     * Type 1 is a close, type 2 a click.
     */
    void onClick(int type);
}
