/*
 * Lists the cloud-game login modes; each constant carries a string typeValue, such as
 * game_account_v2 for LOGIN_TYPE_GAME_ACCOUNT_V2.
 */
package jaldalix.optional.cloudgame

enum class CloudGameLoginType(val typeValue: String) {
    LOGIN_TYPE_OSDK_AWEME("osdk_aweme"),
    LOGIN_TYPE_GAME_ACCOUNT("game_account"),
    LOGIN_TYPE_GAME_ACCOUNT_GSDK("game_account_gsdk"),
    LOGIN_TYPE_GAME_ACCOUNT_V2("game_account_v2"),
    LOGIN_TYPE_GAME_ACCOUNT_GSDK_DIRECTLY("game_account_gsdk_directly"),
    LOGIN_TYPE_GAME_ACCOUNT_V2_DIRECTLY("game_account_v2_directly")
}
