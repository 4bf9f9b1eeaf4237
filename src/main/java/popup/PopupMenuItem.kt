/*
 * Lets popup code use menu.PopupMenuItem under its own package.
 */
package popup

typealias PopupMenuItem = menu.PopupMenuItem
