/*
 * Prepends "cg_" to any key, usable as a plain (String) -> String function through the shared
 * instance.
 */
package jaldalix.optional.cloudgame

internal class CgPrefixer : (String) -> String {

    companion object {
        val instance = CgPrefixer()
    }

    override operator fun invoke(key: String): String {
        return addCgPrefix(key)
    }

    // 为字段名加上 cg_ 前缀
    private fun addCgPrefix(key: String): String {
        return "cg_" + key
    }

}
