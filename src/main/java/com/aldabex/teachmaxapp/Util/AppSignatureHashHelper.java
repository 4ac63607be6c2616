/*
 * Computes the short app hash from the installed package's signing certificates. getAppSignatures
 * reads the certificates through the PackageManager and passes each one, with the package name, to
 * hash, which digests, truncates and Base64-encodes the result. Failures are logged and give an
 * empty list or a skipped entry instead of an exception.
 */
package com.aldabex.teachmaxapp.Util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The hash that SMS Retriever looks for at the end of an SMS: the first 11 Base64 characters of the
 * SHA-256 of "<package name> <signing certificate>".
 */
public class AppSignatureHashHelper extends ContextWrapper {

    private static final String HASH_TYPE = "SHA-256";
    /**
     * 9 bytes Base64-encode to exactly 12 characters (9 / 3 × 4) with no padding, and
     * NUM_BASE64_CHAR keeps the first 11 of them.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHashHelper(Context context) {
        super(context);
    }

    /**
     * Returns one hash per signature, in the order the PackageManager lists them; the list is
     * empty when the package can't be found.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignaturesHashs = new ArrayList<>();
        try {
            String packageName = getPackageName();
            Signature[] signatures = getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                // toCharsString gives the certificate as hex text, and that text goes after the
                // space in the hashed string.
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appSignaturesHashs.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("SMSRetrive", "Unable to find package to obtain hash.", e);
        }
        return appSignaturesHashs;
    }

    private static String hash(String packageName, String signature) {
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(HASH_TYPE);
            messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e("SMSRetrive", "hash:NoSuchAlgorithm", e);
        }
        return null;
    }
}
