package unnamed

/**
 * States of the SNS link screen (LinkSnsActivity) posted by SnsLoginViewModel, beside
 * EmptyContext (user cancel) and EmptyElement (loading).
 */
object LoginSuccessState : AbstractHolder()

object ServerErrorState : AbstractHolder()

object CancelledState : AbstractHolder()

object TimeoutState : AbstractHolder()

object AuthErrorState : AbstractHolder()

object GenericErrorState : AbstractHolder()

/** Idle: the loading overlay is hidden. */
object EmptyState2 : AbstractHolder()

/**
 * A link result other than Completed.
 */
class UnknownEventException : Exception()
