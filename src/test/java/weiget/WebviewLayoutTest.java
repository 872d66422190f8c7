/*
 * Checks the pixel rectangles WebviewLayout gives its children after setLocation.
 */
package weiget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewLayoutTest {

    @Test
    public void childrenAreLaidOutAtTheScaledPlaces() {
        WebviewLayout layout = new WebviewLayout(RuntimeEnvironment.getApplication());
        View first = new View(layout.getContext());
        View second = new View(layout.getContext());
        layout.addView(first);
        layout.addView(second);
        // The expected numbers match four ints per child (x, y, width, height), scaled by 2 and
        // 1.5 and shifted by 5 and 7, with fractions dropped. The second child's top is 1*1.5+7 =
        // 8.5, so 8, and its bottom is 8 + 5*1.5 = 15.5, so 15.
        layout.setLocation(new int[] {10, 4, 20, 30, 0, 1, 3, 5}, 2f, 1.5f, 5, 7);
        layout.layout(0, 0, 500, 500);

        assertEquals(25, first.getLeft());
        assertEquals(13, first.getTop());
        assertEquals(65, first.getRight());
        assertEquals(58, first.getBottom());
        assertEquals(5, second.getLeft());
        assertEquals(8, second.getTop());
        assertEquals(11, second.getRight());
        assertEquals(15, second.getBottom());
    }
}
