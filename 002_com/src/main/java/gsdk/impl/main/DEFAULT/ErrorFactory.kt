/*
 * Converts a raw integer result code into a GSDKError through a fixed lookup table.
 */
package gsdk.impl.main.DEFAULT

import com.bytedance.ttgame.base.GSDKError

internal object ErrorFactory {
    @JvmStatic
    fun buildError(code: Int, message: String?, additionalInfo: String): GSDKError {
        // For example 3 maps to -400003 and 101 to -400007; unlisted codes, 0 included, give
        // -409999.
        val errCode = when (code) {
            -1 -> -403001
            1 -> -400001
            2 -> -400002
            3 -> -400003
            4 -> -400004
            5 -> -400005
            100 -> -400006
            101 -> -400007
            102 -> -400008
            103 -> -400009
            104 -> -400010
            105 -> -400011
            106 -> -400012
            107 -> -400013
            else -> -409999
        }
        // A null message becomes "failed", and the raw code is kept next to the mapped one.
        return GSDKError(
            errCode, message ?: "failed", code, message ?: "failed", additionalInfo
        )
    }
}
