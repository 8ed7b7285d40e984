/*
 * Is an immutable value type whose equality and hash cover all three fields, so equal topics
 * collide as map keys.
 */
package unnamed;

public final class Topic {

    public final long taxonomyVersion;

    public final long modelVersion;

    public final int topicCode;

    public Topic(int topicCode, long taxonomyVersion, long modelVersion) {
        this.taxonomyVersion = taxonomyVersion;
        this.modelVersion = modelVersion;
        this.topicCode = topicCode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Topic)) {
            return false;
        }
        Topic other = (Topic) obj;

        return taxonomyVersion == other.taxonomyVersion
                && modelVersion == other.modelVersion
                && topicCode == other.topicCode;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with the multiplier 31; values 1, 2 and 3 give 31, then (2 +
        // 31) * 31 = 1023, then 3 + 1023 = 1026.
        int hash = Long.hashCode(taxonomyVersion) * 31;
        hash = (Long.hashCode(modelVersion) + hash) * 31;
        return Integer.hashCode(topicCode) + hash;
    }

    @Override
    public final String toString() {
        return "Topic { "
                + ("TaxonomyVersion=" + taxonomyVersion + ", ")
                + ("ModelVersion=" + modelVersion + ", ")
                + ("TopicCode=" + topicCode + " }");
    }
}
