/*
 * Wraps a single hot farm under data with only its name. getData is null until filled, so check it
 * before reading the hint.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

/**
 * The hot farm whose name the farm search shows as its hint keyword.
 */
public class HotFarmResponse extends AbstractResponse {
    @ParamName("data")
    private HotFarm data;

    public HotFarm getData() {
        return data;
    }

    public static class HotFarm {
        @ParamName("name")
        private String name;

        public String getName() {
            return name;
        }
    }
}
