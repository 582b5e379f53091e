package com.pelralia.watermachines.utils;

public final class StringUtil {
    
    /**
     * Whitespace-only strings count as empty.
     */
    public static boolean isEmpty(String str){
        return ((str == null) || (str.trim().length() == 0));
    }
    
    /**
     * Null, blank, "[]" and "{}" count as empty. Only spaces are removed before comparing, so a
     * tab or newline inside makes it non-empty.
     */
    public static boolean isEmptyJson(String str){
        boolean empty = true;
        if(!isEmpty(str)){
            String temp = str.replaceAll(" ", "");
            if(temp.equals("[]") || temp.equals("{}")){
                empty = true;
            }else{
                empty = false;
            }
        }
        return empty;
    }

}
