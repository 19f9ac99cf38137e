public final class Flag5 {
    /**
     * enabled starts true rather than the boolean default.
     */
    public boolean enabled = true;
}
