/*
 * Holds a title and an image string, both set by the constructor.
 */
package digitalread18.news.abc.anandabazar18;

class Singlerow2
{
    String title, img;
    Singlerow2( String tit, String url )
    {
        title = tit;
        img = url;
    }
}
