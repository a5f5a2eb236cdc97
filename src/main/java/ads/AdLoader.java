/*
 * Abstract native ad source with load, readiness check and ad access.
 */
package ads;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class AdLoader {
   public abstract NativeAd getAd();

   public abstract boolean isLoaded();

   public abstract void load();
}
