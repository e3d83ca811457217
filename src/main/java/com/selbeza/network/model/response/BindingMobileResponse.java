/*
 * Wraps a response whose modelData payload is a BindingMobile, with plain accessors and a toString
 * for logging.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

public class BindingMobileResponse extends AbstractResponse {

    @ParamName("modelData")
    BindingMobile bundleMobile;

    public BindingMobile getBundleMobile() {
        return bundleMobile;
    }

    public void setBundleMobile(BindingMobile bundleMobile) {
        this.bundleMobile = bundleMobile;
    }

    @Override
    public String toString() {
        // The printed label is BundleMobileResponse, which matches the field name rather than the
        // class name.
        return "BundleMobileResponse{" +
                "bundleMobile=" + bundleMobile +
                '}';
    }
}
