// Stand-in for the ads SDK's parcelled native ad options.
package com.google.android.gms.ads.internal.formats;

public class NativeAdOptionsParcel {
}
