/*
 * Checks whether a string has the shape of a Java floating-point literal, so that
 * parseDoubleOrNull returns null instead of throwing for most bad input. isFloatLiteral trims
 * characters up to space at both ends and accepts an optional sign. It then reads either a hex
 * significand, which needs a 'p' exponent, or decimal digits with an optional fraction, or exactly
 * NaN or Infinity. Last it reads an optional exponent and an optional final f or d suffix.
 * parseDoubleOrNull parses only strings that pass this check.
 */
package unnamed;

public abstract class DoubleParser extends ParserBase {
    public static final boolean isFloatLiteral(String s) {
        // length holds the last valid index, not the count, so every bound below compares with <=
        // length.
        int length = s.length() - 1;
        int pos;
        // skip leading and trailing whitespace
        for (pos = 0; pos <= length && s.charAt(pos) <= ' '; pos++) {}
        if (pos > length) {
            return false;
        }
        // Trailing whitespace is trimmed by moving length back, while pos stays on the first
        // non-space character.
        for (; length > pos && s.charAt(length) <= ' '; length--) {}
        if (s.charAt(pos) == '+' || s.charAt(pos) == '-') {
            pos++;
        }
        if (pos > length) {
            return false;
        }
        boolean isHex;
        if (s.charAt(pos) == '0') {
            int next = pos + 1;
            // A lone "0", with or without a sign, is accepted at once.
            if (next > length) {
                return true;
            }
            // OR with 0x20 folds an ASCII letter to lower case, so both 'x' and 'X' match.
            if ((s.charAt(next) | 0x20) == 'x') {
                pos += 2;
                int end;
                for (end = pos; end <= length; end++) {
                    char c = s.charAt(end);
                    // Subtracting '0' or 'a' and masking to 16 bits turns characters below the
                    // range into large values, so one compare checks each range. The loop stops at
                    // the first character that is not a hex digit.
                    if ((c - '0' & 0xffff) >= 10 && ((c | 0x20) - 'a' & 0xffff) >= 6) {
                        break;
                    }
                }
                boolean hasDigits = pos != end;
                if (end <= length) {
                    boolean hasFraction;
                    if (s.charAt(end) == '.') {
                        end++;
                        int fractionEnd;
                        for (fractionEnd = end; fractionEnd <= length; fractionEnd++) {
                            char c2 = s.charAt(fractionEnd);
                            if ((c2 - '0' & 0xffff) >= 10 && ((c2 | 0x20) - 'a' & 0xffff) >= 6) {
                                break;
                            }
                        }
                        hasFraction = end != fractionEnd;
                        end = fractionEnd;
                    } else {
                        hasFraction = false;
                    }
                    // Digits are needed before or after the point. "0x.8p1" leaves pos on 'p' and
                    // is accepted, while "0x.p1" finds no digits on either side and is rejected.
                    if (hasDigits || hasFraction) {
                        pos = end;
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
            int end;
            // end scans the decimal integer digits that start at pos.
            for (end = pos; end <= length && (s.charAt(end) - '0' & 0xffff) < 10; end++) {}
            boolean hasDigits = pos != end;
            // Reaching the end inside the integer digits moves pos past length, so the literal is
            // accepted below. There is always at least one digit here, because pos was already
            // checked to be in range.
            if (end > length) {
                pos = end;
            } else {
                boolean hasFraction;
                if (s.charAt(end) == '.') {
                    end++;
                    // The fraction digits are scanned with pos itself, which leaves pos on the
                    // first character after them.
                    for (pos = end; pos <= length && (s.charAt(pos) - '0' & 0xffff) < 10; pos++) {}
                    hasFraction = end != pos;
                } else {
                    pos = end;
                    hasFraction = false;
                }
                // With no digits at all, the rest must be a special word. length == pos + 2 means
                // three characters remain (NaN), and length == pos + 7 means eight remain
                // (Infinity). For "-Infinity", pos is 1 and length is 8. On a match pos moves past
                // the end, so the string is accepted.
                if (!hasDigits && !hasFraction) {
                    String special;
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
            if (pos > length) {
                return true;
            }
        }
        // pos now sits on the first unread character, which must be an exponent marker: 'p' for
        // hex, 'e' for decimal.
        int exponentPos = pos + 1;
        int marker = s.charAt(pos) | 0x20;
        if (marker != (isHex ? 'p' : 'e')) {
            // Without an exponent, only one final f or d is allowed, and never after a hex
            // significand. For example "1.5f" passes, while "1.5fx" fails because exponentPos is
            // still within length.
            return !isHex && (marker == 'f' || marker == 'd') && exponentPos > length;
        }
        if (exponentPos > length) {
            return false;
        }
        if (s.charAt(exponentPos) == '+' || s.charAt(exponentPos) == '-') {
            // A sign must be followed by at least one more character.
            exponentPos = pos + 2;
            if (exponentPos > length) {
                return false;
            }
        }
        for (; exponentPos <= length && (s.charAt(exponentPos) - '0' & 0xffff) < 10; exponentPos++) {}
        if (exponentPos > length) {
            return true;
        }
        // A suffix may follow the exponent only as the very last character and right after a
        // digit. In "1e5d", exponentPos stops on 'd' at length, after the digit '5'.
        if (exponentPos == length && (s.charAt(exponentPos - 1) - '0' & 0xffff) < 10) {
            int suffix = s.charAt(exponentPos) | 0x20;
            return suffix == 'f' || suffix == 'd';
        }
        return false;
    }

    public static Double parseDoubleOrNull(String str) {
        // A null string throws here. Any NumberFormatException from Double.parseDouble on a string
        // that passed the check also ends in null.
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
