/*
 * Plain stand-in for the DuoKu ad SDK's init listener, so that the advert adapter can run. Not
 * part of the product.
 */
package com.duoku.alone.ssp.listener;

public interface InitListener {

    /**
     * Code 0 is success.
     */
    void onBack(int code, String message);
}
