/*
 * Subclasses the support-library FileProvider unchanged, giving the app its own provider class.
 */
package com.drateno.sdk.share;

import android.support.v4.content.FileProvider;

public class Yodo1FileProvider extends FileProvider {
}
