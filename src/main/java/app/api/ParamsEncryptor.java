package app.api;

import android.util.Base64;

import com.zalmefen.connect.utils.CLibController;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the "params" entry of requests: AES/CBC/PKCS5Padding under a key from the native
 * library's getDE, a random 16-byte IV put before the cipher text, all in standard Base64.
 */
public class ParamsEncryptor {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static ParamsEncryptor instance;

    private final SecretKeySpec key;
    private final SecureRandom random = new SecureRandom();

    private ParamsEncryptor(SecretKeySpec key) {
        this.key = key;
    }

    public static synchronized ParamsEncryptor getInstance() {
        if (instance == null) {
            instance = new ParamsEncryptor(keyFor(CLibController.getInstance().getDE("production")));
        }
        return instance;
    }

    /**
     * The AES-128 key for a shared secret: the first 16 bytes of its UTF-8 SHA-256. The server
     * side derives its key the same way.
     */
    public static SecretKeySpec keyFor(String secret) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((secret != null ? secret : "").getBytes(Charset.forName("UTF-8")));
            byte[] bytes = new byte[16];
            System.arraycopy(digest, 0, bytes, 0, bytes.length);
            return new SecretKeySpec(bytes, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String encrypt(String text) throws Exception {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes(Charset.forName("UTF-8")));
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
