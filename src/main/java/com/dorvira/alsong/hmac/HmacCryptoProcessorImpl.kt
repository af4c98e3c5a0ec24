/*
 * Decrypts Base64 AES/CBC text with a key tied to the app's own signing certificates. decrypt
 * reads the signers through getPackageInfo and hashes each certificate. createCipher turns that
 * hash into a key through deriveKey, which passes the lowercase hex of the hash to the native
 * getAESKey and SHA-256-hashes its answer into a 32-byte key. Signers are tried in order: the
 * first success is returned, and only the last signer's failure is rethrown. init only prints load
 * errors, so getAESKey fails later if the library is absent.
 */
package com.dorvira.alsong.hmac

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest
import java.util.Base64
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import unnamed.CrashlyticsLogger
import unnamed.HmacCryptoProcessor
import unnamed.toDecodedString

/**
 * @property context 서명을 얻기 위해 [context]가 필요합니다.
 */
class HmacCryptoProcessorImpl(
    @JvmField val context: Context,
) : HmacCryptoProcessor {

    /**
     * 암, 복호화때 사용될 16 크기의 0으로 채워진 [ByteArray]를 가진 인스턴스
     */
    @JvmField
    val iv = IvParameterSpec(ByteArray(16))

    init {
        try {
            System.loadLibrary("aes_key")
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    override fun decrypt(source: String): String {
        // A null signingInfo gives an empty array, so the loop is skipped and the empty string is
        // returned.
        val sig = getPackageInfo().signingInfo?.apkContentsSigners ?: kotlin.arrayOf()

        CrashlyticsLogger.log("apkContentsSigners size : ${sig.size}")

        for (i in sig.indices) {
            try {
                // A fresh digest is made for each signer, so one signer's bytes never mix into
                // another's hash.
                val sha1Digest = MessageDigest.getInstance("SHA").apply {
                    update(sig[i].toByteArray())
                }

                val cipher = createCipher(Cipher.DECRYPT_MODE, sha1Digest)
                return runCipher(source, cipher)
            } catch (le: Throwable) {
                CrashlyticsLogger.log("failed signature : ${sig[i].toCharsString()}")

                // A failure on any earlier signer is only logged, and the next signer is tried.
                if (i == sig.lastIndex) throw le
            }
        }
        return ""
    }

    /**
     * 인자로 받은 [source]를 [cipher] instance를 이용해 복호화 합니다.
     *
     * @param source 복호화하고자하는 Base64 문자열
     * @param cipher [Cipher] instance
     * @return [source]를 복호화한 문자열
     */
    fun runCipher(source: String, cipher: Cipher) =
        cipher.doFinal(Base64.getDecoder().decode(source)).toDecodedString()

    /**
     *
     * @param mode `암화화 or 복호화`
     * @param sha1md 서명
     *
     * @return [Cipher]
     */
    fun createCipher(mode: Int, sha1md: MessageDigest): Cipher {
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        val key = SecretKeySpec(deriveKey(sha1md), "AES")

        // Every cipher shares the same iv instance.
        cipher.init(mode, key, iv)
        return cipher
    }

    /**
     * 서명의 SHA-1 해시로 네이티브 키를 얻고, 그 SHA-256 해시를 AES 키로 반환합니다.
     */
    fun deriveKey(sha1md: MessageDigest): ByteArray {
        // digest() resets the MessageDigest, so each digest can feed only one key derivation.
        val hexKey = sha1md.digest().toHexString()
        CrashlyticsLogger.log("hexKey : $hexKey")

        // Locale.US keeps the text independent of the device locale.
        val lowercaseKey = hexKey.lowercase(Locale.US)
        CrashlyticsLogger.log("hexKeyLowercase : $lowercaseKey")

        val aes128Key = getAESKey(lowercaseKey)

        val keyArray = aes128Key.toByteArray()

        val sha256mdArray = MessageDigest.getInstance("SHA-256").run {
            update(keyArray)
            digest()
        }

        return sha256mdArray
    }

    /**
     * @return 서명 인증서 정보를 포함한 현재 앱의 [PackageInfo]
     *
     * @see Build.VERSION_CODES.TIRAMISU
     */
    fun getPackageInfo() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.packageManager.getPackageInfo(
            context.packageName,
            PackageManager.PackageInfoFlags.of(PACKAGE_MANAGER_FLAG.toLong()),
        )
    } else @Suppress("DEPRECATION") {
        context.packageManager.getPackageInfo(context.packageName, PACKAGE_MANAGER_FLAG)
    }

    fun ByteArray.toHexString(): String {
        val hexArray = "0123456789abcdef".toCharArray()
        val hexChars = CharArray(size * 2)

        for (j in indices) {
            // Masking maps negative bytes into 0..255, e.g. byte -85 gives v = 171, which yields
            // 'a' (171 ushr 4 = 10) and 'b' (171 and 15 = 11).
            val v = get(j).toInt() and 0xFF
            hexChars[j * 2] = hexArray[v ushr 4]
            hexChars[j * 2 + 1] = hexArray[v and 0x0F]
        }

        return String(hexChars)
    }

    /**
     * Bound to the native library loaded in init; calling it without that library throws
     * UnsatisfiedLinkError.
     */
    external fun getAESKey(sourceKey: String): String

    companion object {

        /**
         * [PackageManager]에서 [PackageInfo]를 가져오기 위해 필요한 [PACKAGE_MANAGER_FLAG]
         */
        private val PACKAGE_MANAGER_FLAG = PackageManager.GET_SIGNING_CERTIFICATES
    }
}
