package ua;

import dagger.internal.Preconditions;

/**
 * The not-null check that generated providers run on what they return (Dagger's
 * Preconditions.checkNotNullFromProvides), under the short name the key classes call it by.
 */
public final class b_2 {
    private b_2() {
    }

    /** Returns [value], or throws if a provider returned null. */
    public static <T> T c(T value) {
        return Preconditions.checkNotNullFromProvides(value);
    }
}
