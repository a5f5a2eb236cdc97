/*
 * Builds a flat, ordered list of ad loaders from a list of network names, starts each one loading,
 * and then serves the ad of the first loader that reports itself loaded. loadAds has to run first.
 * Until then the loader list is empty, so hasAd returns false and getNativeAd returns null. Only
 * the name "admob" yields loaders: three NativeAdLoader instances, each with a different unit id.
 * Any other name contributes nothing.
 */
package ads;

import androidx.fragment.app.FragmentActivity;

import app.chatting.StringIds;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdManager {
   private final FragmentActivity activity;
   private List loaders;

   public NativeAdManager(FragmentActivity activity) {
      this.activity = activity;
      this.loaders = CollectionsKt.emptyList();
   }

   /**
    * Unknown networks map to an empty list. For example, ["admob", "other"] yields three loaders
    * and ["other"] yields none.
    */
   private final List createLoaders(String network) {
      List result;
      if (Intrinsics.areEqual(network, "admob")) {
         result = CollectionsKt.listOf(new NativeAdLoader[]{
               new NativeAdLoader(this.activity, StringIds.admobNativeFirstUnitId),
               new NativeAdLoader(this.activity, StringIds.admobNativeSecondUnitId),
               new NativeAdLoader(this.activity, StringIds.admobNativeThirdUnitId)});
      } else {
         result = CollectionsKt.emptyList();
      }

      return result;
   }

   /**
    * Scans the loaders in list order and returns the ad of the first one that reports loaded.
    * Returns null when no loader is loaded, including before loadAds.
    */
   public final NativeAd getNativeAd() {
      Iterator iterator = this.loaders.iterator();

      Object loader;
      while(true) {
         if (!iterator.hasNext()) {
            loader = null;
            break;
         }

         loader = iterator.next();
         if (((AdLoader)loader).isLoaded()) {
            break;
         }
      }

      AdLoader readyLoader = (AdLoader)loader;
      NativeAd ad;
      if (readyLoader != null) {
         ad = readyLoader.getAd();
      } else {
         ad = null;
      }

      return ad;
   }

   /**
    * Returns true as soon as one loader reports loaded. An empty loader list short-circuits to
    * false.
    */
   public final boolean hasAd() {
      Iterable loaders = this.loaders;
      boolean loaded = false;
      if (loaders instanceof Collection && ((Collection)loaders).isEmpty()) {
         loaded = false;
      } else {
         Iterator iterator = loaders.iterator();

         do {
            if (!iterator.hasNext()) {
               return loaded;
            }
         } while(!((AdLoader)iterator.next()).isLoaded());

         loaded = true;
      }

      return loaded;
   }

   /**
    * Replaces any earlier loaders wholesale, then calls load on each new one. Duplicate names
    * repeat their loaders, so ["admob", "admob"] gives six.
    */
   public final void loadAds(List<String> adOrder) {
      Iterable order = adOrder;
      Collection loaderLists = new ArrayList(CollectionsKt.collectionSizeOrDefault(order, 10));
      Iterator iterator = order.iterator();

      while(iterator.hasNext()) {
         loaderLists.add(this.createLoaders((String)iterator.next()));
      }

      // Flattening keeps the order of adOrder, and that order is the priority in which getNativeAd
      // and hasAd scan.
      List allLoaders = CollectionsKt.toList(CollectionsKt.flatten(loaderLists));
      this.loaders = allLoaders;
      iterator = allLoaders.iterator();

      while(iterator.hasNext()) {
         ((AdLoader)iterator.next()).load();
      }

   }
}
