/*
 * Holds two string lists, CDN tokens and file names, bound under cdnTokens and fileNames, each
 * with its own getter and setter.
 */
package com.selbeza.network.model.response;

import com.selbeza.network.annotate.ParamName;

import java.util.ArrayList;

/**
 * CDN Token
 */
public class WcdTokens {
    /**
     * CDN Tokens
     */
    @ParamName("cdnTokens")
    ArrayList<String> cdnTokens;
    /**
     * 文件名称
     */
    @ParamName("fileNames")
    ArrayList<String> fileNames;


    /**
     * Returns the stored ArrayList itself, so a caller's changes to it show up in this object.
     */
    public ArrayList<String> getCdnTokens() {
        return cdnTokens;
    }

    public void setCdnTokens(ArrayList<String> cdnTokens) {
        this.cdnTokens = cdnTokens;
    }

    public ArrayList<String> getFileNames() {
        return fileNames;
    }

    /**
     * The setter is named setFileName, in the singular, yet it writes the fileNames list, so
     * search for that name when looking for its callers.
     */
    public void setFileName(ArrayList<String> fileName) {
        this.fileNames = fileName;
    }


    @Override
    public String toString() {
        return "tokens{" +
                "cdnTokens=" + cdnTokens +
                ", fileName=" + fileNames +
                '}';
    }
}
