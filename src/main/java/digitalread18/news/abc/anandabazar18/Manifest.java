/*
 * Holds one constant: the app's package-qualified C2D_MESSAGE permission name, as a string.
 */
package digitalread18.news.abc.anandabazar18;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "digitalread18.news.abc.anandabazar18.permission.C2D_MESSAGE";
    }
}
