// Starts the stand-in site (Site) when a Surefire run begins, before any test or the start needs it.
package standin.site;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

public class SiteListener extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        Site.start();
    }
}
