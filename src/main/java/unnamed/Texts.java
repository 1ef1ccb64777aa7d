package unnamed;

public final class Texts {
    private Texts() {
    }

    public static String concat(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
