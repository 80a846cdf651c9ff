package com.belsavex.superantivirus.cleaner.booster.blacklist;

/**
 * Holds one definition; severity and category are stored but have no getters.
 */
public class VirusEntry {

    private String virusName;
    private String signature;
    private int severity;
    private int category;

    public VirusEntry(String virusName, String signature, int severity, int category) {
        this.virusName = virusName;
        this.signature = signature;
        this.severity = severity;
        this.category = category;
    }

    public String getVirusName() {
        return this.virusName;
    }

    public String getSignature() {
        return signature;
    }
}
