package app.appbar

/**
 * Extension that builds a PhoneNumberViewImpl on the receiver's ctx.
 */
fun oq.a_2.createPhoneNumberView(): PhoneNumberView {
    return PhoneNumberViewImpl(ctx = ctx)
}
