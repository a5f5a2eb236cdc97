package banner

/**
 * One banner source in the chain that kr.pelvara.common.ad.banner.AdView tries in order: each
 * source holds the one tried after it.
 */
abstract class BannerAd {
    /** The source tried when this one fails; null at the end of the chain. */
    var next: BannerAd? = null

    /**
     * Loads and shows this source's banner. On failure it calls [onFailed], then [onNext] to move
     * on to [next].
     */
    abstract fun load(onFailed: () -> Unit, onNext: () -> Unit)
}
