/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: only what GLGame calls. No network. */
package com.google.android.gms.ads;

public class AdError {
}
