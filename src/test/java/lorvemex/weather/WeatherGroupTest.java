/*
 * Checks toGroupCode at the ends of each id range, and checks parseWeatherId on an answer with two
 * conditions and on one with an empty array. Every nonzero group must also name a
 * WeatherCondition.
 */
package lorvemex.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;

/**
 * The rule the weather wallpaper rests on: an OpenWeatherMap answer's first condition id,
 * collapsed to the group whose image is applied (0 = none, the default image).
 */
public class WeatherGroupTest {

    @Test
    public void conditionIdsFallIntoTheirGroups() throws Exception {
        // Out-of-range ids 199, 400 and 900 give 0. 800 stands alone, while 801 through 804 all
        // collapse to 801.
        int[][] cases = {
                {199, 0}, {200, 200}, {232, 200}, {300, 300}, {321, 300}, {400, 0}, {500, 500},
                {531, 500}, {600, 600}, {622, 600}, {701, 700}, {781, 700}, {800, 800},
                {801, 801}, {804, 801}, {900, 0}};
        for (int[] c : cases) {
            assertEquals("id " + c[0], c[1], WeatherFetchTask.toGroupCode(c[0]));
            if (c[1] != 0) {
                assertNotNull(WeatherCondition.fromCode(c[1]));
            }
        }
        // Only the first condition counts, so 803 wins over 500.
        assertEquals(803, WeatherFetchTask.parseWeatherId(new JSONObject(
                "{\"weather\":[{\"id\":803,\"main\":\"Clouds\"},{\"id\":500}]}")));
        assertEquals(0, WeatherFetchTask.parseWeatherId(new JSONObject("{\"weather\":[]}")));
    }
}
