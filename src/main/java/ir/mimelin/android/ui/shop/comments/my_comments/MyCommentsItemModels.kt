/*
 * Base for parcelable comment-screen rows, each fixing an integer viewType.
 */
package ir.mimelin.android.ui.shop.comments.my_comments

import android.os.Parcelable

sealed class MyCommentsItemModels(val viewType: Int) : Parcelable
