/*
 * Carries a ConfigMessage under modelData, which holds a Config under config and a Version under
 * version; Version keeps the iOS and Android values as Strings read through getters.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class ConfigResponse extends AbstractResponse {
    @ParamName("modelData")
    ConfigMessage configMessage;


    public ConfigMessage getConfigMessage() {
        return configMessage;
    }

    public class ConfigMessage {
        @ParamName("config")
        Config config;

        @ParamName("version")
        Version version;

        public Version getVersion() {
            return version;
        }

        public Config getConfig() {
            return config;
        }
    }

    /**
     * Config declares no fields and is package-private, so code outside this package cannot name
     * the type that getConfig returns.
     */
    class Config {

    }

    public class Version{

        @ParamName("app_ios")
        String app_ios;

        @ParamName("app_android")
        String app_android;

        public String getApp_android() {
            return app_android;
        }

        public String getApp_ios() {
            return app_ios;
        }
    }
}
