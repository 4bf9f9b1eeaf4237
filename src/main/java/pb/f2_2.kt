package pb

import com.yandex.metrica.YandexMetrica

/** AppMetrica reporting: `p` sends a user profile. */
object f2_2 {
    @JvmStatic fun p(profile: xb.u_2) = YandexMetrica.reportUserProfile(profile.build())
}
