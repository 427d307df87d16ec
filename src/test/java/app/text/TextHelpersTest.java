/*
 * Calls the static Java entry points of CharSequences, MatcherResults and TextUtilsKtKt in the
 * shape of Kotlin default-argument functions: the call's own arguments are followed by an int mask
 * and an Object marker. A mask of 0 keeps every argument as passed, while a set bit replaces one
 * optional argument with its default. Each assertion pairs a mask-0 call with a masked call whose
 * different result shows which argument fell back.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import kotlin.text.MatchResult;

import org.junit.Test;

public class TextHelpersTest {

    @Test
    public void defaultMaskDropsIgnoreCaseAndStartIndex() {
        // mask 0: the arguments count; mask 2 or 4: the Kotlin default (case-sensitive, index 0, the string itself)
        assertTrue(CharSequences.containsChar("Wallpaper", 'w', true, 0, null));
        // Mask 2 drops ignoreCase, so the lowercase 'w' is no longer found in "Wallpaper".
        assertFalse(CharSequences.containsChar("Wallpaper", 'w', true, 2, null));
        assertTrue(CharSequences.startsWith("Video.mp4", "video", true, 0, null));
        assertFalse(CharSequences.startsWith("Video.mp4", "video", true, 2, null));
        assertTrue(CharSequences.endsWith("a.MP4", ".mp4", true, 0, null));
        // From index 1, ignoring case, the next 'a' is the 'A' at 6. Mask 2 resets the start to 0,
        // which finds 0. Mask 4 makes the search case-sensitive, and no lowercase 'a' follows
        // index 1, which gives -1.
        assertEquals(6, CharSequences.indexOfChar("a-b-c-A", 'a', 1, true, 0, null));
        assertEquals(0, CharSequences.indexOfChar("a-b-c-A", 'a', 1, true, 2, null));
        assertEquals(-1, CharSequences.indexOfChar("a-b-c-A", 'a', 1, true, 4, null));
        assertEquals("x-x-x", CharSequences.replace("a-A-a", 'a', 'x', true, 0, null));
        // Mask 4 makes the replace case-sensitive, so the middle 'A' stays.
        assertEquals("x-A-x", CharSequences.replace("a-A-a", 'a', 'x', true, 4, null));
        // '/' is absent, so the passed missing-delimiter value is returned; with mask 2 the
        // default is the whole string.
        assertEquals("none", CharSequences.substringBefore("name.png", '/', "none", 0, null));
        assertEquals("name.png", CharSequences.substringBefore("name.png", '/', "none", 2, null));
        assertEquals("name", CharSequences.substringBefore("name.png", ".", "none", 0, null));
        assertEquals("png", CharSequences.substringAfterLast("a.b.png", '.', "none", 0, null));
        // Everything before the first "_" is replaced; without a "_" the string comes back
        // unchanged.
        assertEquals("img_7.png", CharSequences.replaceBefore("tmp_7.png", "_", "img"));
        assertEquals("tmp.png", CharSequences.replaceBefore("tmp.png", "_", "img"));
        assertEquals("b-c", CharSequences.replaceFirst("a-c", 'a', "b"));
        // Radix 16 reads "ff" as 255; an unparsable string gives null rather than an exception.
        assertEquals(Integer.valueOf(255), CharSequences.toIntOrNull("ff", 16));
        assertNull(CharSequences.toIntOrNull("12x"));
        assertEquals("line" + LineSeparators.INSTANCE.getLineSeparator(),
                CharSequences.appendLine(new StringBuilder("line")).toString());
    }

    @Test
    public void extensionPropertiesAndMatches() {
        assertEquals('c', CharSequences.lastChar("abc"));
        // An empty string has no last character and throws.
        assertThrows(NoSuchElementException.class, () -> TextUtilsKtKt.getLastChar(""));
        assertEquals("cba", TextUtilsKtKt.getReversedText("abc").toString());
        assertEquals(Character.valueOf('x'), CharSequences.singleCharOrNull("x"));
        assertNull(CharSequences.singleCharOrNull("xy"));
        assertNull(CharSequences.singleCharOrNull(""));

        Pattern digits = Pattern.compile("\\d+");
        // The matcher was built on an empty string, so the helper must point it at the given
        // input. Searching from 4 skips "12" at 2–3 and finds "345" at 6.
        MatchResult found = MatcherResults.find(digits.matcher(""), 4, "ab12cd345");
        assertEquals("345", found.getValue());
        assertEquals(6, found.getRange().getFirst());
        // Index 9 equals the input length and finds nothing; 10 is past the end and throws.
        assertNull(MatcherResults.find(digits.matcher(""), 9, "ab12cd345"));
        assertThrows(IndexOutOfBoundsException.class, () -> MatcherResults.find(digits.matcher(""), 10, "ab12cd345"));
        assertEquals("2024", MatcherResults.matchEntire(digits.matcher(""), "2024").getValue());
        // matchEntire needs the whole input to match, so a trailing letter gives null.
        assertNull(MatcherResults.matchEntire(digits.matcher(""), "2024a"));
    }
}
