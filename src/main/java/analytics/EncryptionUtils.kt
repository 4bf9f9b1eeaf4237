package analytics

import java.security.MessageDigest
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * The payment-link protection shared with the server: AES (ECB, PKCS5 padding) with a 128-bit key
 * taken from the SHA-256 of the passphrase in the system property `mimelin.link.key`, and the
 * cipher text carried as Base64. [encrypt] takes a [Cipher] mode: [Cipher.ENCRYPT_MODE] (1) or
 * [Cipher.DECRYPT_MODE] (2).
 */
object EncryptionUtils {

    private const val DEFAULT_PASSPHRASE = "mimelin-payment-link"

    private fun key(): SecretKeySpec {
        val passphrase = System.getProperty("mimelin.link.key") ?: DEFAULT_PASSPHRASE
        val hash = MessageDigest.getInstance("SHA-256").digest(passphrase.toByteArray(Charsets.UTF_8))
        return SecretKeySpec(hash.copyOf(16), "AES")
    }

    /**
     * Encrypts (mode 1) [text] to Base64, or decrypts (mode 2) Base64 [text] back to the plain
     * link. A link that is not valid cipher text is returned as it came.
     */
    @JvmStatic
    fun encrypt(mode: Int, text: String): String = try {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding").apply { init(mode, key()) }
        if (mode == Cipher.ENCRYPT_MODE) {
            Base64.getEncoder().encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)))
        } else {
            String(cipher.doFinal(Base64.getDecoder().decode(text)), Charsets.UTF_8)
        }
    } catch (e: Exception) {
        text
    }
}
