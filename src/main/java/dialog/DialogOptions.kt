package dialog

/**
 * How an ActionDialog behaves: cancelable lets back and outside taps close it without an action.
 */
class DialogOptions(val cancelable: Boolean = true)
