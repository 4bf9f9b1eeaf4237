package xb

import com.yandex.metrica.profile.Attribute
import com.yandex.metrica.profile.UserProfile

/** An AppMetrica user profile being built: `k` e-mail, `l` user id, `o` name. */
class u_2 {
    private val builder = UserProfile.newBuilder()

    fun k(email: String?) = apply { email?.let { builder.apply(Attribute.customString("email").withValue(it)) } }
    fun l(id: String?) = apply { id?.let { builder.apply(Attribute.customString("user_id").withValue(it)) } }
    fun o(name: String) = apply { builder.apply(Attribute.name().withValue(name)) }

    fun build(): UserProfile = builder.build()
}
