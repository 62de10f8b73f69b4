/*
 * Receives each keyboard button press and a separate signal that key pressing has finished.
 */
package app.passcode;

import com.zalmefen.connect.customlibs.com.github.orangegangsters.lollipin.lib.enums.KeyboardButtonEnum;

public interface KeyPressListener {

    void      onKeyPressed(KeyboardButtonEnum button);

    void      onKeyPressFinished();

}
