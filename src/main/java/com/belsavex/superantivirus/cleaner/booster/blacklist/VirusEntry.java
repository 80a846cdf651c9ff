package com.belsavex.superantivirus.cleaner.booster.blacklist;

/**
 * Holds one definition; its API range, minApi to maxApi, is stored but has no getters.
 */
public class VirusEntry {

    private String virusName;
    private String signature;
    private int minApi;
    private int maxApi;

    public VirusEntry(String virusName, String signature, int minApi, int maxApi) {
        this.virusName = virusName;
        this.signature = signature;
        this.minApi = minApi;
        this.maxApi = maxApi;
    }

    public String getVirusName() {
        return this.virusName;
    }

    public String getSignature() {
        return signature;
    }
}
