/*
 * Immutable key made of a class, a name and an index. Equality and hashing use all three fields,
 * so it can be used as a map or set key. Any of the three fields may be null.
 */
package com.apptimize;

class LookupKey {
    private final Class<?> type;

    private final String name;

    private final Integer index;

    public LookupKey(Class<?> type, String name, Integer index) {
        this.type = type;
        this.name = name;
        this.index = index;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LookupKey lookupKey = (LookupKey) o;

        // Two nulls count as equal, but a null and a non-null value do not, and the index check
        // follows the same rule.
        if (type != null ? !type.equals(lookupKey.type) : lookupKey.type != null) return false;
        if (name != null ? !name.equals(lookupKey.name) : lookupKey.name != null) return false;
        return !(index != null ? !index.equals(lookupKey.index) : lookupKey.index != null);

    }

    @Override
    public int hashCode() {
        // A null field adds 0, so a key with all three fields null hashes to 0.
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (index != null ? index.hashCode() : 0);

        return result;
    }
}
