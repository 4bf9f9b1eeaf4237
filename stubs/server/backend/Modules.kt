package backend

/** The areas of the backend replacement; each registers its routes on [backend]. */
fun installModules(backend: Backend) {
}
