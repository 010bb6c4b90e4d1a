/*
 * Plain stand-in of the channel SDK's settings (not part of the product).
 */
package com.duoku.platform.single;

public class DKPlatformSettings {

    public enum SdkMode {
        SDK_PAY
    }
}
