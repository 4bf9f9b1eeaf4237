package inquiry

/** Another name for [inquiry2.NajiReportDetailRequest]. */
typealias NajiReportRequest = inquiry2.NajiReportDetailRequest
