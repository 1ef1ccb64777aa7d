package unnamed;

public final class Formats {
    private Formats() {
    }

    public static String concat(int value, String prefix) {
        return prefix + value;
    }
}
