/*
 * Runs on the thread AppClass.runLanguageSetupAsync starts: it stores "el", "ar", "cn" or "en" by
 * substring tests on the default locale's language and, for "cn" or "zh", also forces the app
 * Resources to Chinese through AppClass.forceChineseLocale. Errors are printed and dropped.
 */
package com.zalmefen.scbentertainer;

import com.zalmefen.connect.utils.AppPreferences;

import java.util.Locale;

final class LanguageSetupTask implements Runnable {
    LanguageSetupTask(){
        super();
    }

    @Override
    public void run(){
        try{
            String s = Locale.getDefault().getLanguage();
            if(s.contains("el")){
                AppPreferences.setSystemLanguage(AppClass.getAppContext(), "el");
            }else if(s.contains("ar")){
                AppPreferences.setSystemLanguage(AppClass.getAppContext(), "ar");
            }else if(s.contains("cn") || s.contains("zh")){
                AppPreferences.setSystemLanguage(AppClass.getAppContext(), "cn");
                AppClass.forceChineseLocale();
            }else{
                AppPreferences.setSystemLanguage(AppClass.getAppContext(), "en");
            }
        }catch(Exception exception){
            exception.printStackTrace();
        }
    }
}
