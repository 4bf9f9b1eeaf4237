package disposables

/** The presenters' subscription container under its full name. */
typealias CompositeDisposable = za.a_2
