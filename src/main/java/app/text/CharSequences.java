package app.text;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.lang.functions.UnaryFunction;
import app.ranges.IndexRange;

/**
 * Static facade in which every method forwards to a helper class without added logic. It extends
 * TextUtilsKt, so that class's static members are reachable through it too.
 */
public final class CharSequences extends TextUtilsKt {
   /**
    * Methods taking a trailing mask and obj pass them through unchanged, so callers must supply
    * what the target helper expects.
    */
   public static boolean containsChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
      return StringOps.containsChar(charSequence, ch, ignoreCase, mask, obj);
   }

   public static boolean containsText(CharSequence charSequence, CharSequence other, boolean ignoreCase, int mask, Object obj) {
      return StringOps.containsText(charSequence, other, ignoreCase, mask, obj);
   }

   public static boolean endsWithChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
      return StringOps.endsWithChar(charSequence, ch, ignoreCase, mask, obj);
   }

   @NotNull
   public static IndexRange indices(@NotNull CharSequence charSequence) {
      return StringOps.indices(charSequence);
   }

   public static int lastIndex(@NotNull CharSequence charSequence) {
      return StringOps.lastIndex(charSequence);
   }

   public static int indexOfChar(CharSequence charSequence, char ch, int startIndex, boolean ignoreCase, int mask, Object obj) {
      return StringOps.indexOfChar(charSequence, ch, startIndex, ignoreCase, mask, obj);
   }

   @NotNull
   public static String removePrefix(@NotNull String str, @NotNull CharSequence prefix) {
      return StringOps.removePrefix(str, prefix);
   }

   /**
    * A null transform is passed on as is; this method adds no handling for it.
    */
   public static <T> void appendElement(@NotNull Appendable appendable, T obj,
         @Nullable UnaryFunction<? super T, ? extends CharSequence> transform) throws IOException {
      AppendableOps.appendElement(appendable, obj, transform);
   }

   /**
    * Returns the same builder it was given rather than a copy, so calls can be chained.
    */
   @NotNull
   public static StringBuilder appendLine(@NotNull StringBuilder stringBuilder) {
      StringBuilderJvmOps.appendLine(stringBuilder);
      return stringBuilder;
   }

   /**
    * Values are appended in argument order. The same builder instance is returned for chaining.
    */
   @NotNull
   public static StringBuilder appendAll(@NotNull StringBuilder stringBuilder, @NotNull String... values) {
      StringBuilderOps.appendAll(stringBuilder, values);
      return stringBuilder;
   }

   /**
    * Declared nullable: callers must check for null before unboxing.
    */
   @Nullable
   public static Double toDoubleOrNull(@NotNull String str) {
      return DecimalConversions.toDoubleOrNull(str);
   }

   @Nullable
   public static Float toFloatOrNull(@NotNull String str) {
      return DecimalConversions.toFloatOrNull(str);
   }

   /**
    * The radix is passed through as given; this method does not check its range.
    */
   @Nullable
   public static Byte toByteOrNull(@NotNull String str, int radix) {
      return IntegerConversions.toByteOrNull(str, radix);
   }

   public static boolean startsWithChar(CharSequence charSequence, char ch, boolean ignoreCase, int mask, Object obj) {
      return StringOps.startsWithChar(charSequence, ch, ignoreCase, mask, obj);
   }

   /**
    * This overload takes no radix; the overload below takes one explicitly.
    */
   @Nullable
   public static Integer toIntOrNull(@NotNull String str) {
      return IntegerConversions.toIntOrNull(str);
   }

   @Nullable
   public static Integer toIntOrNull(@NotNull String str, int radix) {
      return IntegerConversions.toIntOrNull(str, radix);
   }

   @Nullable
   public static Long toLongOrNull(@NotNull String str, int radix) {
      return IntegerConversions.toLongOrNull(str, radix);
   }

   /**
    * Overloads sharing a name differ only by argument types. Java picks among replace and
    * replaceFirst by char versus String at compile time.
    */
   @NotNull
   public static String replaceRegex(@NotNull String str, @NotNull IndexRange range) {
      return StringOps.replaceRegex(str, range);
   }

   @Nullable
   public static Short toShortOrNull(@NotNull String str, int radix) {
      return IntegerConversions.toShortOrNull(str, radix);
   }

   @NotNull
   public static String trimStart(@NotNull String str) {
      return StringJvmOps.trimStart(str);
   }

   @NotNull
   public static String replaceFirst(@NotNull String str, @NotNull String oldValue, @NotNull String newValue) {
      return StringOps.replaceFirst(str, oldValue, newValue);
   }

   /**
    * There are two substringBefore overloads, one with a char delimiter and one with a String
    * delimiter. missingValue is forwarded for the case the delimiter is absent.
    */
   public static String substringBefore(String str, char delimiter, String missingValue, int mask, Object obj) {
      return StringOps.substringBefore(str, delimiter, missingValue, mask, obj);
   }

   @NotNull
   public static String trimEnd(@NotNull String str) {
      return StringJvmOps.trimEnd(str);
   }

   public static String substringBefore(String str, String delimiter, String missingValue, int mask, Object obj) {
      return StringOps.substringBefore(str, delimiter, missingValue, mask, obj);
   }

   @NotNull
   public static String replace(@NotNull String str, char ch, @NotNull String replacement) {
      return StringOps.replace(str, ch, replacement);
   }

   public static boolean startsWith(String str, String prefix, boolean ignoreCase, int mask, Object obj) {
      return StringJvmOps.startsWith(str, prefix, ignoreCase, mask, obj);
   }

   public static String substringAfter(String str, char delimiter, String missingValue, int mask, Object obj) {
      return StringOps.substringAfter(str, delimiter, missingValue, mask, obj);
   }

   @NotNull
   public static String take(@NotNull CharSequence charSequence, int count) {
      return StringJvmOps.take(charSequence, count);
   }

   public static String substringAfterLast(String str, char delimiter, String missingValue, int mask, Object obj) {
      return StringOps.substringAfterLast(str, delimiter, missingValue, mask, obj);
   }

   public static String substringAfter(String str, String delimiter, String missingValue, int mask, Object obj) {
      return StringOps.substringAfter(str, delimiter, missingValue, mask, obj);
   }

   public static String replace(String str, char oldChar, char newChar, boolean ignoreCase, int mask, Object obj) {
      return StringJvmOps.replace(str, oldChar, newChar, ignoreCase, mask, obj);
   }

   @NotNull
   public static String replaceFirst(@NotNull String str, char ch, @NotNull String replacement) {
      return StringOps.replaceFirst(str, ch, replacement);
   }

   public static String replace(String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object obj) {
      return StringJvmOps.replace(str, oldValue, newValue, ignoreCase, mask, obj);
   }

   @NotNull
   public static String replaceBefore(@NotNull String str, @NotNull String delimiter, @NotNull String replacement) {
      return StringOps.replaceBefore(str, delimiter, replacement);
   }

   /**
    * Calls TextUtilsKt explicitly even though the method is inherited, so the target stays fixed
    * if this class later declares a method with the same name.
    */
   public static char lastChar(@NotNull CharSequence charSequence) {
      return TextUtilsKt.lastChar(charSequence);
   }

   public static boolean endsWith(String str, String suffix, boolean ignoreCase, int mask, Object obj) {
      return StringJvmOps.endsWith(str, suffix, ignoreCase, mask, obj);
   }

   @NotNull
   public static CharSequence reversedText(@NotNull CharSequence charSequence) {
      return TextUtilsKt.reversedText(charSequence);
   }

   @Nullable
   public static Character singleCharOrNull(@NotNull CharSequence charSequence) {
      return TextUtilsKt.singleCharOrNull(charSequence);
   }
}
