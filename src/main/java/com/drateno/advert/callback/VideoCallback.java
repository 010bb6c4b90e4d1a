package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

/**
 * The game's listener for a rewarded video; onVideoClosed says whether the video was watched to
 * the end.
 */
public interface VideoCallback {

    /**
     * complete is true only if ADVERT_EVENT_FINISH arrived before the close of the same show.
     */
    void onVideoClosed(boolean complete);

    void onVideoShow();

    void onVideoShowFailed(AdErrorCode adErrorCode);

    void onVideoClicked();
}
