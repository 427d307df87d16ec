package app.text;

import java.util.regex.Matcher;

public final class MatcherResults {

   /**
    * Returns null when nothing matches from startIndex. Matcher.find(int) resets the matcher first
    * and throws IndexOutOfBoundsException if startIndex is outside the input.
    */
   public static final MatchResult find(Matcher matcher, int startIndex, CharSequence input) {
      return findFrom(matcher, startIndex, input);
   }

   /**
    * Returns null unless the whole input matches, not just a prefix.
    */
   public static final MatchResult matchEntire(Matcher matcher, CharSequence input) {
      return matchWhole(matcher, input);
   }

   private static final MatchResult findFrom(Matcher matcher, int startIndex, CharSequence input) {
      return !matcher.find(startIndex) ? null : new MatchResultImpl(matcher, input);
   }

   private static final MatchResult matchWhole(Matcher matcher, CharSequence input) {
      return !matcher.matches() ? null : new MatchResultImpl(matcher, input);
   }
}
