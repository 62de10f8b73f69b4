// Part of the server stand-in (AppServer): reads the "params" entry that NetworkRequests.buildUrl
// encrypts with ParamsEncryptor, under the key that ParamsEncryptor.keyFor derives from the JNI
// stand-in's getDE setting (clib.de).
package host.server;

import app.api.ParamsEncryptor;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

final class Crypto {
    private Crypto() {
    }

    /** Undoes NetworkRequests.toUrlSafe, then the encryption: a 16-byte IV, then AES/CBC cipher text. */
    static String decrypt(String urlSafe) throws Exception {
        byte[] data = Base64.getDecoder().decode(urlSafe.replace('-', '+').replace('_', '/').replace(',', '='));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, ParamsEncryptor.keyFor(System.getProperty("clib.de", "")),
                new IvParameterSpec(Arrays.copyOf(data, 16)));
        return new String(cipher.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
    }
}
