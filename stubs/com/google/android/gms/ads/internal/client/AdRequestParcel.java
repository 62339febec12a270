// Stand-in for the ads SDK's parcelled ad request.
package com.google.android.gms.ads.internal.client;

public class AdRequestParcel {
}
