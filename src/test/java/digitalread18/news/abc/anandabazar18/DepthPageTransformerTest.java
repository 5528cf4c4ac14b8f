/*
 * Checks DepthPageTransformer by applying it to a 200 by 100 view at sampled positions and reading
 * back alpha, translation and scale. The samples at -1.5 and 1.5 give a hidden page, -0.5 leaves
 * it untouched, and 0.5 and 1 fade and shrink it.
 */
package digitalread18.news.abc.anandabazar18;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article pagers' page transition, over its four ranges. */
@RunWith(RobolectricTestRunner.class)
public class DepthPageTransformerTest {
    private static View page(float position) {
        View view = new View(AppRun.app());
        // The laid-out width matters, because the expected translation of -100 at position 0.5 is
        // minus half of the 200 px width.
        view.layout(0, 0, 200, 100);
        new DepthPageTransformer().transformPage(view, position);
        return view;
    }

    @Test
    public void pagesFadeShrinkAndStayPutOnlyWhereTheyShould() {
        assertEquals(0f, page(-1.5f).getAlpha(), 0f);
        View left = page(-0.5f);
        assertEquals(1f, left.getAlpha(), 0f);
        assertEquals(0f, left.getTranslationX(), 0f);
        assertEquals(1f, left.getScaleX(), 0f);
        View right = page(0.5f);
        assertEquals(0.5f, right.getAlpha(), 1e-6f);
        assertEquals(-100f, right.getTranslationX(), 1e-4f);
        // At 0.5 the scale of 0.875 lies halfway between 1 and the 0.75 reached at position 1, and
        // alpha is likewise half.
        assertEquals(0.875f, right.getScaleY(), 1e-6f);
        View edge = page(1f);
        assertEquals(0f, edge.getAlpha(), 0f);
        assertEquals(0.75f, edge.getScaleX(), 1e-6f);
        assertEquals(0f, page(1.5f).getAlpha(), 0f);
    }
}
