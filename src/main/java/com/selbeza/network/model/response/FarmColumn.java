/*
 * Holds one farm feature column with a picture and two name strings, featureCnName and
 * featurePyName, each with a getter and a setter.
 */
package com.selbeza.network.model.response;

public class FarmColumn{

    private String featureCnName;

    private String featurePic;

    private String featurePyName;

    public String getFeaturePic() {
        return featurePic;
    }

    public void setFeaturePic(String featurePic) {
        this.featurePic = featurePic;
    }

    public String getFeatureCnName() {
        return featureCnName;
    }

    public void setFeatureCnName(String featureCnName) {
        this.featureCnName = featureCnName;
    }

    public String getFeaturePyName() {
        return featurePyName;
    }

    public void setFeaturePyName(String featurePyName) {
        this.featurePyName = featurePyName;
    }
}
