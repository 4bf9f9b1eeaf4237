/*
 * Declares a Ui for submitting a document: progress and error states, an info block with an
 * optional link, save and cancel callbacks, a file preview, retry, and dismiss or close hooks.
 */
package app.shop.ui

import splitties.views.dsl.core.Ui

interface DocumentView : Ui {

    fun showProgress()

    fun hideProgress()

    fun showInfo(title: String, description: String, link: String?)

    fun setSubmitEnabled(isEnable: Boolean)

    fun setOnRetryListener(listener: (() -> Unit)?)

    fun setOnSaveListener(onSave: (country: String, description: String, path: String) -> Unit, onCancel: () -> Unit)

    fun showFile(path: String, type: Int)

    fun clearInput()

    fun setOnDismissListener(listener: () -> Unit)

    fun showError()

    fun close()

}
