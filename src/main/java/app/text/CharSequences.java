/*
 * Exposes Kotlin string helpers as plain Java static methods. Methods ending in a mask and an
 * Object resolve Kotlin default arguments themselves: a set mask bit replaces the matching
 * argument with its default, false for ignoreCase, 0 for startIndex and the input string for
 * missingValue, and the Object is ignored. The rest pass their arguments straight through.
 */
package app.text;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * Static facade in which every method forwards to the Kotlin standard library's StringsKt, or to
 * TextUtilsKt.kt (facade TextUtilsKtKt), without added logic.
 */
public final class CharSequences {
   /**
    * Methods taking a trailing mask and obj follow Kotlin's default-argument convention: bit 2
    * selects the default of the second argument after the receiver, bit 4 that of the third.
    */
   public static boolean containsChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
      // Example: containsChar("Abc", 'a', true, 0, null) is true, while mask 2 forces
      // case-sensitive matching and gives false.
      return StringsKt.contains(charSequence, ch, (mask & 2) == 0 && ignoreCase);
   }

   public static boolean containsText(CharSequence charSequence, CharSequence other, boolean ignoreCase, int mask, Object obj) {
      return StringsKt.contains(charSequence, other, (mask & 2) == 0 && ignoreCase);
   }

   public static boolean endsWithChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
      return StringsKt.endsWith(charSequence, ch, (mask & 2) == 0 && ignoreCase);
   }

   @NotNull
   public static IntRange indices(@NotNull CharSequence charSequence) {
      return StringsKt.getIndices(charSequence);
   }

   public static int lastIndex(@NotNull CharSequence charSequence) {
      return StringsKt.getLastIndex(charSequence);
   }

   public static int indexOfChar(CharSequence charSequence, char ch, int startIndex, boolean ignoreCase, int mask, Object obj) {
      // Bit 2 resets startIndex to 0 and bit 4 clears ignoreCase; indexOfChar("abca", 'a', 1,
      // false, 0, null) is 3, but with mask 2 the search starts at 0 and returns 0.
      return StringsKt.indexOf(charSequence, ch, (mask & 2) == 0 ? startIndex : 0, (mask & 4) == 0 && ignoreCase);
   }

   @NotNull
   public static String removePrefix(@NotNull String str, @NotNull CharSequence prefix) {
      return StringsKt.removePrefix(str, prefix);
   }

   public static <T> void appendElement(@NotNull Appendable appendable, T obj,
         @Nullable Function1<? super T, ? extends CharSequence> transform) throws IOException {
      // How obj is rendered is left to StringsKt.appendElement; transform may be null, and an
      // IOException from the Appendable propagates.
      StringsKt.appendElement(appendable, obj, transform);
   }

   @NotNull
   public static StringBuilder appendLine(@NotNull StringBuilder stringBuilder) {
      // Appends a line separator and hands back the same builder so calls can be chained.
      StringsKt.appendln(stringBuilder);
      return stringBuilder;
   }

   @NotNull
   public static StringBuilder appendAll(@NotNull StringBuilder stringBuilder, @NotNull String... values) {
      // Appends each value in argument order; with no values the builder is unchanged.
      StringsKt.append(stringBuilder, values);
      return stringBuilder;
   }

   @Nullable
   public static Double toDoubleOrNull(@NotNull String str) {
      // Returns null instead of throwing when the text is not a valid number.
      return StringsKt.toDoubleOrNull(str);
   }

   @Nullable
   public static Float toFloatOrNull(@NotNull String str) {
      return StringsKt.toFloatOrNull(str);
   }

   @Nullable
   public static Byte toByteOrNull(@NotNull String str, int radix) {
      // Null covers both bad digits and values outside the byte range, for example "200" in radix
      // 10; a radix outside 2 to 36 throws IllegalArgumentException.
      return StringsKt.toByteOrNull(str, radix);
   }

   public static boolean startsWithChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
      return StringsKt.startsWith(charSequence, ch, (mask & 2) == 0 && ignoreCase);
   }

   @Nullable
   public static Integer toIntOrNull(@NotNull String str) {
      return StringsKt.toIntOrNull(str);
   }

   @Nullable
   public static Integer toIntOrNull(@NotNull String str, int radix) {
      return StringsKt.toIntOrNull(str, radix);
   }

   @Nullable
   public static Long toLongOrNull(@NotNull String str, int radix) {
      return StringsKt.toLongOrNull(str, radix);
   }

   @NotNull
   public static String replaceRegex(@NotNull String str, @NotNull IntRange range) {
      // Removes the characters covered by the inclusive range: "abcdef" with 1..2 gives "adef".
      return StringsKt.removeRange(str, range).toString();
   }

   @Nullable
   public static Short toShortOrNull(@NotNull String str, int radix) {
      return StringsKt.toShortOrNull(str, radix);
   }

   @NotNull
   public static String trimStart(@NotNull String str) {
      // The cast selects the CharSequence overload, whose result toString turns back into a
      // String.
      return StringsKt.trimStart((CharSequence) str).toString();
   }

   @NotNull
   public static String replaceFirst(@NotNull String str, @NotNull String oldValue, @NotNull String newValue) {
      // Replaces only the first occurrence, matching case-sensitively.
      return StringsKt.replaceFirst(str, oldValue, newValue, false);
   }

   public static String substringBefore(String str, char delimiter, String missingValue, int mask, Object obj) {
      // Example: substringBefore("a.b", '.', "x", 0, null) is "a"; for "ab" it is "x", or "ab"
      // when mask bit 2 makes the input its own fallback.
      return StringsKt.substringBefore(str, delimiter, (mask & 2) == 0 ? missingValue : str);
   }

   @NotNull
   public static String trimEnd(@NotNull String str) {
      return StringsKt.trimEnd((CharSequence) str).toString();
   }

   public static String substringBefore(String str, String delimiter, String missingValue, int mask, Object obj) {
      return StringsKt.substringBefore(str, delimiter, (mask & 2) == 0 ? missingValue : str);
   }

   @NotNull
   public static String replace(@NotNull String str, char ch, @NotNull String replacement) {
      // The char becomes a one-character string and every occurrence is replaced case-sensitively;
      // replace("a-b-c", '-', "+") gives "a+b+c".
      return StringsKt.replace(str, String.valueOf(ch), replacement, false);
   }

   public static boolean startsWith(String str, String prefix, boolean ignoreCase, int mask, Object obj) {
      return StringsKt.startsWith(str, prefix, (mask & 2) == 0 && ignoreCase);
   }

   public static String substringAfter(String str, char delimiter, String missingValue, int mask, Object obj) {
      // Takes the text after the first delimiter, so substringAfter("a.b.c", '.', "x", 0, null)
      // gives "b.c".
      return StringsKt.substringAfter(str, delimiter, (mask & 2) == 0 ? missingValue : str);
   }

   @NotNull
   public static String take(@NotNull CharSequence charSequence, int count) {
      // A count beyond the length returns the whole text; a negative count makes StringsKt throw
      // IllegalArgumentException.
      return StringsKt.take(charSequence, count).toString();
   }

   public static String substringAfterLast(String str, char delimiter, String missingValue, int mask, Object obj) {
      // Unlike substringAfter, this splits at the last delimiter: "a.b.c" with '.' gives "c".
      return StringsKt.substringAfterLast(str, delimiter, (mask & 2) == 0 ? missingValue : str);
   }

   public static String substringAfter(String str, String delimiter, String missingValue, int mask, Object obj) {
      return StringsKt.substringAfter(str, delimiter, (mask & 2) == 0 ? missingValue : str);
   }

   public static String replace(String str, char oldChar, char newChar, boolean ignoreCase, int mask, Object obj) {
      // Here ignoreCase is the third argument after the receiver, so bit 4, not bit 2, drops it.
      return StringsKt.replace(str, oldChar, newChar, (mask & 4) == 0 && ignoreCase);
   }

   @NotNull
   public static String replaceFirst(@NotNull String str, char ch, @NotNull String replacement) {
      return StringsKt.replaceFirst(str, String.valueOf(ch), replacement, false);
   }

   public static String replace(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object obj) {
      return StringsKt.replace(str, oldValue, newValue, (mask & 4) == 0 && ignoreCase);
   }

   @NotNull
   public static String replaceBefore(@NotNull String str, @NotNull String delimiter, @NotNull String replacement) {
      // Passing str as the missing-delimiter value leaves the input unchanged when delimiter is
      // absent; replaceBefore("key=val", "=", "id") gives "id=val".
      return StringsKt.replaceBefore(str, delimiter, replacement, str);
   }

   /**
    * Forwards to the lastChar extension property, which the JVM sees as TextUtilsKtKt.getLastChar.
    */
   public static char lastChar(@NotNull CharSequence charSequence) {
      return TextUtilsKtKt.getLastChar(charSequence);
   }

   public static boolean endsWith(String str, String suffix, boolean ignoreCase, int mask, Object obj) {
      // Example: endsWith("File.TXT", ".txt", true, 0, null) is true; mask 2 makes it false.
      return StringsKt.endsWith(str, suffix, (mask & 2) == 0 && ignoreCase);
   }

   @NotNull
   public static CharSequence reversedText(@NotNull CharSequence charSequence) {
      return TextUtilsKtKt.getReversedText(charSequence);
   }

   @Nullable
   public static Character singleCharOrNull(@NotNull CharSequence charSequence) {
      return TextUtilsKtKt.getSingleChar(charSequence);
   }
}
