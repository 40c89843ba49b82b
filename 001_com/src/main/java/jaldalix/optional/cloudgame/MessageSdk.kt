package jaldalix.optional.cloudgame

/** The IM message SDK a [MessageHandler] is given. */
interface MessageSdk

/** A message the IM channel received. */
interface ReceivedMessage
