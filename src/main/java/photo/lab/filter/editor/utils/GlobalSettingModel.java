package photo.lab.filter.editor.utils;

/**
 * Answer of POST settings: {"data": {...}} with the update mode and the package to update to.
 */
public class GlobalSettingModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String forcefullyUpdate;
        private String forcefullyUpdatePackage;

        public String getForcefullyUpdate() {
            return forcefullyUpdate;
        }

        public String getForcefullyUpdatePackage() {
            return forcefullyUpdatePackage;
        }
    }
}
