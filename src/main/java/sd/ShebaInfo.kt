/*
 * Lets code in package sd refer to api.user.ShebaInfo as ShebaInfo.
 */
package sd

typealias ShebaInfo = api.user.ShebaInfo
