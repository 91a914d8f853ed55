package org.vv.business;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * The key of the encrypted study articles is not part of these sources, and neither are the
 * articles, so no decoding cipher can be made: getDecodeAESCipher always throws, and ContentActivity
 * catches that.
 */
public class FileEncryptUtils {

    public static Cipher getDecodeAESCipher() throws GeneralSecurityException {
        throw new GeneralSecurityException("the article key is not part of these sources");
    }
}
