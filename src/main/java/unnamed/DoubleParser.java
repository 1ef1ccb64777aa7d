package unnamed;

public abstract class DoubleParser extends ParserBase {
    /**
     * Checks whether s has the syntax of a Java floating literal before parsing. It accepts an
     * optional sign, decimal or hex digits, an exponent, a single f/d suffix, NaN or Infinity, and
     * surrounding characters up to ' '.
     */
    public static final boolean isFloatLiteral(String s) {
        int length = s.length() - 1;
        int pos;
        // skip leading and trailing whitespace
        for (pos = 0; pos <= length && s.charAt(pos) <= ' '; pos++) {}
        if (pos > length) {
            return false;
        }
        for (; length > pos && s.charAt(length) <= ' '; length--) {}
        if (s.charAt(pos) == '+' || s.charAt(pos) == '-') {
            pos++;
        }
        if (pos > length) {
            return false;
        }
        boolean isHex;
        if (s.charAt(pos) == '0') {
            int pos2 = pos + 1;
            // A lone zero, signed or not, is accepted at once.
            if (pos2 > length) {
                return true;
            }
            if ((s.charAt(pos2) | 0x20) == 'x') {
                pos += 2;
                int pos4;
                for (pos4 = pos; pos4 <= length; pos4++) {
                    char c = s.charAt(pos4);
                    // Subtracting and masking to 16 bits makes characters below the range wrap
                    // high, so one comparison tests the range. Example: ' ' - '0' = -16, which
                    // becomes 65520.
                    if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                        break;
                    }
                }
                // Hex needs a digit before or after the dot: "0x1.p1" passes, "0x.p1" fails.
                boolean digit = pos != pos4;
                if (pos4 <= length) {
                    boolean floatLine;
                    if (s.charAt(pos4) == '.') {
                        pos4++;
                        int pos5;
                        for (pos5 = pos4; pos5 <= length; pos5++) {
                            char c2 = s.charAt(pos5);
                            if ((c2 - '0' & 0xffff) >= 10 && ((c2 | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                        }
                        floatLine = pos4 != pos5;
                        pos4 = pos5;
                    } else {
                        floatLine = false;
                    }
                    if (digit || floatLine) {
                        pos = pos4;
                    } else {
                        pos = -1;
                    }
                } else {
                    pos = -1;
                }
                // a hex literal needs a binary exponent after its digits
                if (pos == -1 || pos > length) {
                    return false;
                }
                isHex = true;
            } else {
                isHex = false;
            }
        } else {
            isHex = false;
        }
        if (!isHex) {
            int pos8;
            for (pos8 = pos; pos8 <= length && (s.charAt(pos8) - '0' & 0xffff) < 10; pos8++) {}
            boolean digit2 = pos != pos8;
            if (pos8 > length) {
                pos = pos8;
            } else {
                boolean floatLine;
                if (s.charAt(pos8) == '.') {
                    pos8++;
                    for (pos = pos8; pos <= length && (s.charAt(pos) - '0' & 0xffff) < 10; pos++) {}
                    floatLine = pos8 != pos;
                } else {
                    pos = pos8;
                    floatLine = false;
                }
                if (!digit2 && !floatLine) {
                    String special;
                    // With no digits, only NaN or Infinity filling the rest exactly is allowed.
                    // Example: "-Infinity" has pos 1 and length 8, which is pos + 7.
                    if (length == pos + 2) {
                        special = "NaN";
                    } else if (length == pos + 7) {
                        special = "Infinity";
                    } else {
                        special = null;
                    }
                    if (special == null || Strings.indexOf(s, special, pos, false) != pos) {
                        pos = -1;
                    } else {
                        pos = length + 1;
                    }
                }
            }
            if (pos == -1) {
                return false;
            }
            // Input ending in digits or a dot is complete, for example "12." or ".5".
            if (pos > length) {
                return true;
            }
        }
        int pos12 = pos + 1;
        int marker = s.charAt(pos) | 0x20;
        // Without an exponent marker, a decimal may end only in one f/F/d/D. A hex literal fails
        // here.
        if (marker != (isHex ? 'p' : 'e')) {
            return !isHex && (marker == 'f' || marker == 'd') && pos12 > length;
        }
        if (pos12 > length) {
            return false;
        }
        if (s.charAt(pos12) == '+' || s.charAt(pos12) == '-') {
            pos12 = pos + 2;
            if (pos12 > length) {
                return false;
            }
        }
        for (; pos12 <= length && (s.charAt(pos12) - '0' & 0xffff) < 10; pos12++) {}
        if (pos12 > length) {
            return true;
        }
        if (pos12 == length && (s.charAt(pos12 - 1) - '0' & 0xffff) < 10) {
            int sx = s.charAt(pos12) | 0x20;
            return sx == 'f' || sx == 'd';
        }
        return false;
    }

    /**
     * Throws NullPointerException on null. Returns null when the syntax check fails or parseDouble
     * still rejects the string.
     */
    public static Double parseDoubleOrNull(String str) {
        str.getClass();
        try {
            if (isFloatLiteral(str)) {
                return Double.parseDouble(str);
            }
        } catch (NumberFormatException e) {
        }
        return null;
    }
}
