/*
 * Static string checks for input validation, plus a random string generator. The checks handle
 * null differently: isEmpty and isEmptyJson treat null as empty, isLetterOrDigit and isEmail
 * return false, and hasNoChinese passes it to the regex matcher.
 */
package com.pelralia.watermachines.utils;

import java.util.Random;
import java.util.regex.Pattern;

public final class StringUtil {
    
    public static boolean isEmpty(String str){
        // Whitespace-only strings count as empty, since trim removes them.
        return ((str == null) || (str.trim().length() == 0));
    }
    
    public static boolean isEmptyJson(String str){
        boolean empty = true;
        if(!isEmpty(str)){
            // Only spaces are removed, so "[ ]" counts as empty but brackets around a tab or
            // newline do not.
            String temp = str.replaceAll(" ", "");
            if(temp.equals("[]") || temp.equals("{}")){
                empty = true;
            }else{
                empty = false;
            }
        }
        return empty;
    }

    /**
     * Only ASCII letters and digits, at least one.
     */
    public static boolean isLetterOrDigit(String str){
        return str != null && str.matches("[A-Za-z0-9]+");
    }

    public static boolean isNumberOrLetter(String str){
        return isLetterOrDigit(str);
    }

    /**
     * True when no character is a Chinese (CJK) character.
     */
    public static boolean hasNoChinese(String str){
        // The range covers the CJK Unified Ideographs block from U+4E00 to U+9FA5.
        return !Pattern.compile("[\\u4e00-\\u9fa5]").matcher(str).find();
    }

    public static boolean isEmail(String str){
        return str != null && str.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * length random characters from digits and letters.
     */
    public static String getRandomString(int length){
        // There are 62 characters, each picked uniformly with java.util.Random; a length of 0 or
        // less gives an empty string.
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

}
