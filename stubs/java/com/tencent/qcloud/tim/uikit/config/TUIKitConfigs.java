package com.tencent.qcloud.tim.uikit.config;

/**
 * Stand-in for Tencent TUIKit (not served in the form the code calls): the process-wide TUIKit
 * configuration (only the general config is kept).
 */
public class TUIKitConfigs {

    private static TUIKitConfigs sConfigs;

    private GeneralConfig generalConfig;

    public static synchronized TUIKitConfigs getConfigs() {
        if (sConfigs == null) {
            sConfigs = new TUIKitConfigs();
        }
        return sConfigs;
    }

    /**
     * Makes the given configs the process-wide ones (TUIKit.init passes its argument here).
     */
    public static synchronized void setConfigs(TUIKitConfigs configs) {
        if (configs != null) {
            sConfigs = configs;
        }
    }

    public synchronized GeneralConfig getGeneralConfig() {
        if (generalConfig == null) {
            generalConfig = new GeneralConfig();
        }
        return generalConfig;
    }

    public synchronized TUIKitConfigs setGeneralConfig(GeneralConfig generalConfig) {
        this.generalConfig = generalConfig;
        return this;
    }
}
