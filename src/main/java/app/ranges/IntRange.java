/*
 * Inclusive int range with step 1; every empty range equals every other and hashes to -1, so 5..2
 * equals 1..0.
 */
package app.ranges;

public final class IntRange extends IntProgression {
    static {
        // Creates the empty range 1..0 when the class loads, without keeping it.
        new IntRange(1, 0);
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IntRange && ((isEmpty() && ((IntRange) other).isEmpty()) || (this.first == ((IntRange) other).first && this.last == ((IntRange) other).last));
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (this.first * 31) + this.last;
    }

    @Override
    public boolean isEmpty() {
        return this.first > this.last;
    }

    @Override
    public String toString() {
        return this.first + ".." + this.last;
    }
}
