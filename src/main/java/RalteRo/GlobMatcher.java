package RalteRo;

/**
 * Tests whether a name matches a glob-style pattern.
 * <p/>
 * Supported pattern elements:
 * <ul>
 * <li><em>*</em> Matches zero or more characters.
 * <li><em>?</em> Matches any single character.
 * <li><em>[...]</em> Set of characters; ranges such as a-z are permitted
 *  (in either direction).
 * <li><em>\</em> Escapes the following pattern character.
 * </ul>
 */
class GlobMatcher {
  /**
   * Determines whether a filename matches a glob string.
   */
  public static boolean matchesGlob(String name, String pattern) {
    return matchesAt(name.toCharArray(), 0, pattern.toCharArray(), 0);
  }

  /**
   * Determines whether a filename matches a glob string,
   * optionally ignoring case.
   */
  public static boolean matchesGlobIgnoreCase(String name, String pattern, boolean ignoreCase) {
    return matchesAtCase(name.toCharArray(), 0, pattern.toCharArray(), 0, ignoreCase);
  }

  /**
   * Matches with shifts into the strings. The default
   * semantics is not ignoring case.
   */
  public static boolean matchesAt(
    char[] name, int nameShift, char[] pattern, int patternShift) {
    return matchesAtCase(name, nameShift, pattern, patternShift, false);
  }

  /** Utility used to determine match with shifts and case state. */
  public static boolean matchesAtCase(char[] charArrayInput, int charArrayOffset, char[] charArrayGlobPattern, int charArrayGlobPatternOffset, boolean doCaseInsens) {
    do {
      if (charArrayGlobPattern.length == charArrayGlobPatternOffset) {
        return charArrayInput.length == charArrayOffset;
      } // pattern exhausted
      else if (charArrayInput.length == charArrayOffset && charArrayGlobPattern[charArrayGlobPatternOffset] != '*') {
        return false;
      } // input exhausted
      else if (charArrayGlobPattern[charArrayGlobPatternOffset] == '*') {
        if (charArrayGlobPattern.length == ++charArrayGlobPatternOffset) {
          return true;
        }
        while (!matchesAtCase(charArrayInput, charArrayOffset, charArrayGlobPattern, charArrayGlobPatternOffset, doCaseInsens)) {
          if (charArrayInput.length == charArrayOffset) {
            return false;
          }
          ++charArrayOffset;
        }
        return true;
      } // case star
      else if (charArrayGlobPattern[charArrayGlobPatternOffset] == '?') {
        ++charArrayGlobPatternOffset;
        ++charArrayOffset;
        continue;
      } // case any character
      else if (charArrayGlobPattern[charArrayGlobPatternOffset] == '[') {
        boolean setMatched = false;
        char inputChar = doCaseInsens ? Character.toUpperCase(charArrayInput[charArrayOffset]) : charArrayInput[charArrayOffset];
        for (++charArrayGlobPatternOffset;
             charArrayGlobPattern.length != charArrayGlobPatternOffset && charArrayGlobPattern[charArrayGlobPatternOffset] != ']';
             ++charArrayGlobPatternOffset) {
          char setChar = doCaseInsens ? Character.toUpperCase(charArrayGlobPattern[charArrayGlobPatternOffset]) : charArrayGlobPattern[charArrayGlobPatternOffset];
          if (setChar == inputChar) {
            while (charArrayGlobPattern.length == charArrayGlobPatternOffset || charArrayGlobPattern[charArrayGlobPatternOffset] != ']') {
              if (charArrayGlobPattern.length == charArrayGlobPatternOffset) {
                --charArrayGlobPatternOffset;
                break;
              }
              ++charArrayGlobPatternOffset;
            } // seek end of set
            ++charArrayOffset;
            setMatched = true;
            break;
          } // single match
          else if (charArrayGlobPattern.length == charArrayGlobPatternOffset + 1 || charArrayGlobPattern[charArrayGlobPatternOffset + 1] != '-') {
            continue;
          } // range not present
          if (charArrayGlobPattern.length <= charArrayGlobPatternOffset + 2) {
            return false;
          } // range end missing
          char endOfRange = doCaseInsens ? Character.toUpperCase(charArrayGlobPattern[charArrayGlobPatternOffset + 2]) : charArrayGlobPattern[charArrayGlobPatternOffset + 2];
          if ((setChar <= inputChar && endOfRange >= inputChar) || (setChar >= inputChar && endOfRange <= inputChar)) {
            while (charArrayGlobPattern.length == charArrayGlobPatternOffset || charArrayGlobPattern[charArrayGlobPatternOffset] != ']') {
              if (charArrayGlobPattern.length == charArrayGlobPatternOffset) {
                --charArrayGlobPatternOffset;
                break;
              }
              ++charArrayGlobPatternOffset;
            } // seek end of set
            ++charArrayOffset;
            setMatched = true;
            break;
          } // range match
          charArrayGlobPatternOffset += 2;
        } // endfor search characters
        if (!setMatched) {
          return false;
        }
        ++charArrayGlobPatternOffset;
        continue;
      } // case set [ ]
      else if (charArrayGlobPattern[charArrayGlobPatternOffset] == '\\') {
        ++charArrayGlobPatternOffset;
        if (charArrayGlobPattern.length == charArrayGlobPatternOffset) {
          return false;
        } // single escaping always fails
      }

        char char_left = charArrayGlobPattern[charArrayGlobPatternOffset];
        char char_right = charArrayInput[charArrayOffset];
        if(doCaseInsens) {
            char_left = Character.toUpperCase(char_left);
            char_right = Character.toUpperCase(char_right);
        }

      if (char_left != char_right) {
        return false;
      } // case chr
      else {
        ++charArrayGlobPatternOffset;
        ++charArrayOffset;
      } // normal matching case
    }
    while (true);
  }
}
