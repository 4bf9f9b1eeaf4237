/*
 * Shows a full-screen ZXing scanner view and, when a code is read, returns its text and format to
 * the caller as an activity result, then closes. The view is built in onCreate, bound to this
 * handler on each resume, and the companion keys let the caller read the two extras back.
 */
package ir.mimelin.android.ui.evrato.bill.services

class BarcodeScanActivity : ir.mimelin.android.ui.base.view.BaseActivity(), me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler {
    
    private var scannerView: me.dm7.barcodescanner.zxing.ZXingScannerView? = null
    
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        
        scannerView = me.dm7.barcodescanner.zxing.ZXingScannerView(this)
        setContentView(scannerView)
    }

    override fun onResume() {
        super.onResume()
        // Rebound on every resume, before e() is called on the view, so results reach this
        // activity after it returns to the foreground.
        scannerView?.setResultHandler(this)
        scannerView?.e()
    }

    override fun onPause() {
        super.onPause()
        scannerView?.g()
    }

    companion object {
        private var RESULT_EXTRA = "result"
        private var FORMAT_EXTRA = "barcode_format"

        fun getFormatExtraKey() : String {
            return FORMAT_EXTRA
        }

        fun getResultExtraKey() : String {
            return RESULT_EXTRA
        }
    }

    /**
     * The activity finishes right after setting the result, so the caller gets the first code
     * read.
     */
    override fun handleResult(rawResult: scanner.ScanResult) {
        val intent = android.content.Intent()
        intent.putExtra(RESULT_EXTRA, rawResult.text)
        intent.putExtra(FORMAT_EXTRA, rawResult.barcodeFormat.toString())
        setResult(android.app.Activity.RESULT_OK, intent)
        finish()
    }
}
