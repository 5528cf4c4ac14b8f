/*
 * Holds a title and an image string, both set by the constructor.
 */
package digitalread18.news.abc.anandabazar18;

class Single0
{
    String title,img;
    Single0(String t, String u)
    {
        title = t;
        img = u;
    }
}
