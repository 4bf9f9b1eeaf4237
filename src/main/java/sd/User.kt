/*
 * Lets code in package sd refer to account.User as User.
 */
package sd

typealias User = account.User
