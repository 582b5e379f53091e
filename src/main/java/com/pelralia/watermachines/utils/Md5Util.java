/*
 * Computes the MD5 digest of a string and returns it as 32 uppercase hexadecimal characters.
 */
package com.pelralia.watermachines.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    
    public static String md5(String plainText){
        String md5 = new String();
        try{
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input is hashed as the
            // bytes of that encoding.
            md.update(plainText.getBytes());
            byte[] b = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for(int offset = 0; offset < b.length; offset++){
                // Java bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a
                // leading zero so that each byte gives exactly two hex digits.
                i = b[offset];
                if(i < 0){
                    i += 256;
                }
                if(i < 16){
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            md5 = buf.toString();
        }catch(NoSuchAlgorithmException e){
            e.printStackTrace();
        }
        // When the MD5 algorithm is unavailable, the empty string is returned.
        return md5.toUpperCase();
    }
    
}
