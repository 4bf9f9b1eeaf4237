package airport

/** An airport the user picked before, with the time it was picked (kept by the preferences). */
typealias SelectedAirport = saved.SelectedAirport
