package app.ranges;

public final class IntRange extends a {
    static {
        new IntRange(1, 0);
    }

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean equals(Object other) {
        // Every empty range equals every other empty range, so 1..0 equals 5..2. hashCode gives -1
        // for all of them to stay consistent.
        return other instanceof IntRange && ((isEmpty() && ((IntRange) other).isEmpty()) || (this.e == ((IntRange) other).e && this.f == ((IntRange) other).f));
    }

    @Override
    public int hashCode() {
        return isEmpty() ? -1 : (this.e * 31) + this.f;
    }

    @Override
    public boolean isEmpty() {
        return this.e > this.f;
    }

    @Override
    public String toString() {
        return this.e + ".." + this.f;
    }
}
