/*
 * Holds a title and an image string, both set by the constructor.
 */
package digitalread18.news.abc.anandabazar18;

class Singlerows
{
    String title,img;
    Singlerows(String tit, String url)
    {
        title = tit;
        img = url;
    }
}
