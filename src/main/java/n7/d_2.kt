package n7

import android.content.Context
import com.google.firebase.FirebaseApp

/** Firebase start-up: `p` initialises the default app (nothing happens without its settings). */
object d_2 {
    @JvmStatic fun p(context: Context) {
        FirebaseApp.initializeApp(context)
    }
}
