package unnamed;

/**
 * Patch记录
 */
final class PatchRecord {
    /**
     * 补丁名称
     */
    private String name;
    /**
     * 补丁时间
     */
    private long timestamp;

    /**
     * Patch记录
     *
     * @param name      补丁名称
     * @param timestamp 补丁时间
     */
    private PatchRecord(String name, long timestamp) {
        // Name and timestamp are stored exactly as given, with no check.
        this.name = name;
        this.timestamp = timestamp;
    }

}
