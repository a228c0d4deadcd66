/*
 * Holds the settings answer as plain strings. There are no setters, so a converter such as Gson
 * fills the fields by name. A key missing from the answer leaves its getter returning null.
 * Turning the strings into flags and numbers is left to the code that reads them.
 */
package photo.lab.filter.editor.utils;

/**
 * Answer of POST ads_settings: {"data": {...}}. Every value comes as a string; flags are "1" or
 * "0".
 */
public class AdsSettingModel {

    /**
     * Null when the answer has no "data" object. Callers need to check it before reading any field
     * through it.
     */
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Kept as text. The code that reads it has to parse it into the interstitial interval.
         */
        private String counter;
        private String googleAd;
        /**
         * A flag: "1" or "0", as text.
         */
        private String facebookAd;
        private String appNext;
        private String isQureka;
        private String qurekaId;
        private String facebookBanner;
        private String facebookInt;
        private String facebookNative;
        private String googleBanner;
        private String googleInt;
        private String googleNative;

        public String getCounter() {
            return counter;
        }

        public String getGoogleAd() {
            return googleAd;
        }

        public String getFacebookAd() {
            return facebookAd;
        }

        public String getAppNext() {
            return appNext;
        }

        public String getIsQureka() {
            return isQureka;
        }

        public String getQurekaId() {
            return qurekaId;
        }

        public String getFacebookBanner() {
            return facebookBanner;
        }

        public String getFacebookInt() {
            return facebookInt;
        }

        public String getFacebookNative() {
            return facebookNative;
        }

        public String getGoogleBanner() {
            return googleBanner;
        }

        public String getGoogleInt() {
            return googleInt;
        }

        public String getGoogleNative() {
            return googleNative;
        }
    }
}
