package scanner

import com.google.zxing.BarcodeFormat

/** A decoded barcode: its text and its format. */
class ScanResult(val text: String, val barcodeFormat: BarcodeFormat)
