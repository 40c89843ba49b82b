/*
 * Pairs an integer delay with an error string, both of them required.
 */
package gsdk.impl.main.DEFAULT

internal data class PingData(
    val delay: Int,
    val error: String
)
