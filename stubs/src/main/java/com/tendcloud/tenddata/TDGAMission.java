/*
 * Stand-in for the analytics SDK's mission reports; not part of the product. It logs and keeps
 * each call through TalkingDataGA.
 */
package com.tendcloud.tenddata;

public class TDGAMission {

    public static void onBegin(String missionId) {
        TalkingDataGA.keep("TDGAMission.onBegin(" + missionId + ")");
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.keep("TDGAMission.onCompleted(" + missionId + ")");
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.keep("TDGAMission.onFailed(" + missionId + ", " + cause + ")");
    }
}
