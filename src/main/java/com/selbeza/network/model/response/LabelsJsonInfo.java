/*
 * Collects a label id and its picture list through setters only; with no getters, the values leave
 * the object only by serializing it.
 */
package com.selbeza.network.model.response;

import java.util.List;

/**
 * A label with its certificate pictures, sent with saveGoods as JSON written by a plain Gson,
 * so the field names are the keys.
 */
public class LabelsJsonInfo {
    private String labelId;
    private List<String> certificatePics;

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setCertificatePics(List<String> certificatePics) {
        this.certificatePics = certificatePics;
    }
}
