package gsdk.impl.osdk.douyin_cloudgame

/**
 * The game's pay request, sent Base64-encoded as JSON.
 */
data class PayParams(
    val cpOrderId: String?,
    val amountInCent: Int,
    val productId: String?,
    val productName: String?,
    val sdkParam: String?
)
