/*
 * Exposes fixed room command strings through read-only companion properties, so callers get values
 * like enter_room without reaching the private constants.
 */
package jaldalix.optional.cloudgame

class RoomCommands {
    companion object Companion {
        private const val START_GAME = "start_game"
        private const val ENTER_ROOM = "enter_room"
        private const val CMD_LEAVE_ROOM = "leave_room"
        private const val USER_OPT = "user_opt"
        private const val QUIT_GAME = "quit_game"
        private const val PUBLISH_STREAM = "publish_stream"
        /**
         * Each getter returns its constant unchanged; for example, leaveRoomCommand yields
         * leave_room.
         */
        val startGameCommand: String
            get() = START_GAME
        val enterRoomCommand: String
            get() = ENTER_ROOM
        val leaveRoomCommand: String
            get() = CMD_LEAVE_ROOM
        val userOptCommand: String
            get() = USER_OPT
        val quitGameCommand: String
            get() = QUIT_GAME
        val publishStreamCommand: String
            get() = PUBLISH_STREAM
    }
}
