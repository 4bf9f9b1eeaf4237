package charity

/** The recurrent charity payment flow. */
class CharityFlow {

    /** A recurrent payment the user has set up, as the list and the edit page pass it on. */
    class Response : RecurrentPaymentResponse.RecurrentPayment()
}
