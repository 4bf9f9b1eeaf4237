package jc

/** A loaded value, or null data when loading it failed. */
class SafeResult<T>(val data: T?)
