/*
 * Builds paths of the form filesDir/certificate/accid; for account abc that is the app's files
 * directory followed by certificate/abc. Only the path is built; no directory is created.
 */
package config;

import android.content.Context;

import java.io.File;

import util.AccountHelper;

/**
 * Digital certificates are kept in the app's "certificate" folder, one file per account.
 */
public class CertificateFiles {
    public static String getCertPath(Context context, String accid) {
        return new File(new File(context.getFilesDir(), "certificate"), accid).getPath();
    }

    public static String getCertificatePath(Context context) {
        return getCertPath(context, AccountHelper.getAccount());
    }

    public static boolean hasCertificate(Context context) {
        // True only when an existing regular file sits at that path.
        return new File(getCertificatePath(context)).isFile();
    }
}
