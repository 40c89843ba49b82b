/*
 * Manages one RSA key pair held in the Android Keystore under a fixed alias, used with PKCS#1 v1.5
 * padding. genKeyPair creates the pair, and getPublicKey returns its public half so it can be
 * shared. decryptByPrivateKey later decrypts data encrypted to that key, using the key stored in
 * the keystore. encryptByPublicKey instead takes any X.509-encoded RSA public key as bytes, such
 * as getPublicKey().getEncoded(). Every method prints the stack trace and returns null on failure.
 */
package com.bytedance.cloudplay.gamesdk.impl.utils;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.volcengine.zeus.transform.ZeusTransformUtils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class SecUtil {
    /**
     * Applied only in the spec used on M and later; the older spec does not set a size.
     */
    private static final int KEY_SIZE = 2048;
    /**
     * getPublicKey and decryptByPrivateKey look up this alias, so they return null until
     * genKeyPair has succeeded.
     */
    private static final String KEY_ALIAS = "login_key";
    private static final String KEY_ALGORITHM = "RSA";
    private static final String KEY_PROVIDER = "AndroidKeyStore";
    private static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * The certificate is valid from now for one year. The returned private key is a keystore
     * handle, and its raw bytes cannot be read out.
     */
    public static KeyPair genKeyPair(Context context) {
        context = (Context) ZeusTransformUtils.wrapperContextForParams(context, Context.class,
                "jaldalix.plugin.cloudgame");
        try {
            // 生成KeyPair
            Calendar start = new GregorianCalendar();
            Calendar end = new GregorianCalendar();
            end.add(Calendar.YEAR, 1);
            AlgorithmParameterSpec spec;
            // KeyGenParameterSpec lists the allowed purposes and paddings. The PKCS1 padding must
            // match ECB_PKCS1_PADDING, or Cipher.init on this key fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // API 级别小于 Android M 的处理
                spec = new KeyPairGeneratorSpec.Builder(context).setAlias(KEY_ALIAS)
                        .setSubject(new X500Principal("CN=" + KEY_ALIAS))
                        .setSerialNumber(BigInteger.valueOf(1337))
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
            } else {
                // API 级别大于等于 Android M 的处理
                spec = new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setKeySize(
                        KEY_SIZE)
                        .setUserAuthenticationRequired(false)
                        .setCertificateSubject(new X500Principal("CN=" + KEY_ALIAS))
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                        .setCertificateNotBefore(start.getTime())
                        .setCertificateNotAfter(end.getTime())
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                        .build();
            }

            KeyPairGenerator generator =
                    KeyPairGenerator.getInstance(KEY_ALGORITHM, KEY_PROVIDER);
            generator.initialize(spec);
            return generator.genKeyPair();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PublicKey getPublicKey() {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_PROVIDER);
            // load(null) opens the AndroidKeyStore, which needs no stream or password.
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
            if (entry == null) {
                return null;
            }
            // An alias that holds another kind of entry is treated the same as a missing one.
            if (!ZeusTransformUtils.instanceOf(entry, KeyStore.PrivateKeyEntry.class)) {
                return null;
            }
            // The public key comes from the self-signed certificate stored with the entry.
            return ((KeyStore.PrivateKeyEntry) ZeusTransformUtils.preCheckCast(entry,
                    KeyStore.PrivateKeyEntry.class, "jaldalix.plugin.cloudgame")).getCertificate().getPublicKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param content       待加密内容
     * @param publicKeyData 公钥byte
     * @return 加密后的数据，失败时返回null
     */
    public static byte[] encryptByPublicKey(byte[] content, byte[] publicKeyData) {
        try {
            // publicKeyData must be an X.509 SubjectPublicKeyInfo encoding. With a 2048-bit key
            // and PKCS#1 padding, content can be at most 256 - 11 = 245 bytes; longer input makes
            // doFinal throw, so the method returns null.
            X509EncodedKeySpec spec = new X509EncodedKeySpec(publicKeyData);

            KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            PublicKey publicKey = keyFactory.generatePublic(spec);
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] decryptByPrivateKey(byte[] content) {
        try {
            // Decryption runs through the keystore handle, so the private key never leaves the
            // keystore. For a 2048-bit key, content is one 256-byte block.
            KeyStore keyStore = KeyStore.getInstance(KEY_PROVIDER);
            keyStore.load(null);
            KeyStore.Entry entry = keyStore.getEntry(KEY_ALIAS, null);
            if (entry == null) {
                return null;
            }
            if (!ZeusTransformUtils.instanceOf(entry, KeyStore.PrivateKeyEntry.class)) {
                return null;
            }
            PrivateKey privateKey = ((KeyStore.PrivateKeyEntry) ZeusTransformUtils.preCheckCast(entry,
                    KeyStore.PrivateKeyEntry.class, "jaldalix.plugin.cloudgame")).getPrivateKey();
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            return cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
