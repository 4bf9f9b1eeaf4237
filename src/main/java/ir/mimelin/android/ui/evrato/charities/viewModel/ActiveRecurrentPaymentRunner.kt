/*
 * Passes a recurrent payment request unchanged to the view model's API service and returns the
 * service's result.
 */
package ir.mimelin.android.ui.evrato.charities.viewModel

import nc.RecurrentPaymentRequest
import nc.RecurrentPaymentResult

suspend fun ActiveRecurrentPaymentRunner(
    model: CharityViewModel,
    request: RecurrentPaymentRequest
): RecurrentPaymentResult = model.apiService.createCharityRecurrentPayment(request)
