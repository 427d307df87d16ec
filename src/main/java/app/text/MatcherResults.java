package app.text;

import java.util.regex.Matcher;

import kotlin.text.MatchResult;
import kotlin.text.Regex;

public final class MatcherResults {

   /**
    * Returns null when nothing matches from startIndex. The search runs on a fresh matcher of the
    * same pattern over input, and throws IndexOutOfBoundsException if startIndex is outside it.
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
      return new Regex(matcher.pattern()).find(input, startIndex);
   }

   private static final MatchResult matchWhole(Matcher matcher, CharSequence input) {
      return new Regex(matcher.pattern()).matchEntire(input);
   }
}
