/*
 * Holds a single status string and, unlike the response classes around it, does not extend
 * AbstractResponse.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class ReadMessageReponse {
    public String getStatus() {
        return status;
    }

    @ParamName("status")
    String status;
}
