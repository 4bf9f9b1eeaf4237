package backend

/** The areas of the backend replacement; each registers its routes on [backend]. */
fun installModules(backend: Backend) {
    backend.install(AuthApi(backend))
    backend.install(PaymentsApi(backend))
    backend.install(BillsApi(backend))
    backend.install(ShopApi(backend))
    backend.install(MainApi(backend))
    backend.install(ChargeApi(backend))
    backend.install(IncomeApi(backend))
    backend.install(PoliceApi(backend))
    backend.install(TransactionsApi(backend))
    backend.install(ProfileApi(backend))
    backend.install(FlightsApi(backend))
    backend.install(CharityApi(backend))
    backend.install(MessagingApi(backend))
    backend.install(CardsApi(backend))
    backend.install(InsuranceApi(backend))
}
