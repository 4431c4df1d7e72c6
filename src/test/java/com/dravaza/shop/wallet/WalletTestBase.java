/*
 * Adds the confirm dialog step shared by the wallet tests to the base class's screen helpers.
 */
package com.dravaza.shop.wallet;

import android.app.Dialog;

import com.dravaza.shop.R;
import com.dravaza.shop.me.MeTestBase;

/** The wallet screens' moves: the confirm dialog. */
public abstract class WalletTestBase extends MeTestBase {

    /** The message of the confirm dialog on screen, then a tap on its confirm button. */
    protected static String confirm() {
        Dialog dialog = dialog();
        // The message is read before the tap, since confirming may dismiss the dialog.
        String message = text(dialog.findViewById(R.id.content));
        click(dialog.findViewById(R.id.confirm));
        return message;
    }
}
